/*
 * Fetches the player transfers of one soccer team and posts them as a TeamTransferEvent. Both a
 * transfer type and a team id go into the path, so both setters must be called before getUrl.
 * parseResult copies the decoded TeamTransferEntity into a CacheResult, and dispatchResult sends
 * its records as a PersonTransfer list.
 */
package unnamed;

import com.velbetix.ycq.entities.match.PersonTransfer;
import com.velbetix.ycq.entities.match.TeamTransferEntity;
import com.velbetix.ycq.events.match.TeamTransferEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TeamTransfersRequest extends CachedRequest {
    private String teamId;
    /**
     * Used verbatim as the path segment that comes before the team id.
     */
    private String transferType;

    @Override
    public void buildRequestUrl() {
        // Caching is switched off before super builds the url, and then the version parameter is
        // appended.
        setCacheEnabled(false);
        super.buildRequestUrl();
        // 加入version项
        url += "&v=1.4";
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setTeamId(String id){
        this.teamId = id;
    }


    @Override
    public String getUrl() {
        // The path has the shape ".../soccer/team/transfer/<transferType>/<teamId>/", and the
        // sport in it is fixed.
        return DataRepository.apiBaseUrl+"/service/data/soccer/team/transfer/"+transferType+"/"+ this.teamId+"/";
    }

    @Override
    protected Class getEventClass() {
        return TeamTransferEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return TeamTransferEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return PersonTransfer.class;
    }


    @Override
    protected CacheResult parseResult(Object result) {
        CacheResult cacheResult = null;
        // Any other object type yields null.
        if (result instanceof TeamTransferEntity) {
            TeamTransferEntity entity = (TeamTransferEntity)result;
            cacheResult = new CacheResult();
            cacheResult.result = entity.getResult();
            cacheResult.ret = entity.getRet();
            cacheResult.message = entity.getMsg();
            cacheResult.records = entity.getData()!=null? entity.getData().getList():null;
            // A null data block leaves both records and ext1 null. ext1 is not forwarded to the
            // event.
            cacheResult.ext1 = entity.getData()!=null? entity.getData().getWord():null;
        }
        return cacheResult;
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    protected void dispatchResult(CacheResult result) {
        // The failure flag is true when result is -1, and cacheOnly is passed through. The records
        // are cast unchecked to a PersonTransfer list.
        EventBus.getDefault().post(new TeamTransferEvent(this.cmdId,result.result == -1,this.cacheOnly, (List<PersonTransfer>)result.records));
    }
}
