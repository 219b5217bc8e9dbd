/*
 * Requests a page of all matches between two dates and turns the reply into an AllMatchListEvent
 * on the default EventBus. Setters fill the query fields first. buildRequestUrl then appends them
 * to the base URL from getUrl, parseResult maps the AllMatchListEntity into a Result, and onResult
 * posts it. Unlike the list requests built on CachedRequest, the whole Data object is passed on
 * rather than a list of records.
 */
package unnamed;

import com.velbetix.ycq.entities.match.AllMatchListEntity;
import com.velbetix.ycq.events.match.AllMatchListEvent;

import de.greenrobot.event.EventBus;

public class AllMatchListRequest extends CachingRequest {

    /**
     * Defaults to soccer, but getUrl below does not read this field; its path always names soccer.
     */
    private String sportType = "soccer";
    private String startDate;
    private String endDate;
    /**
     * limit and skip stay 0 unless set, and are then sent as limit=0 and skip=0.
     */
    private int limit;
    private int skip;
    private boolean needWinner;

    public void setSportType(String sportType) {
        this.sportType = sportType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public void setNeedWinner(boolean needWinner) {
        this.needWinner = needWinner;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/data/soccer/match/all/";
    }

    @Override
    public void buildRequestUrl() {
        // Versioning is turned off before the base builder runs, and the version parameter is then
        // appended by hand as v=1.4.
        setVersionEnabled(false);
        super.buildRequestUrl();
        url += "&v=1.4";
        // Picks the separator: & if the URL already carries a query string, ? otherwise. An unset
        // startDate or endDate is concatenated as the text null.
        if (url.contains("?")) {
            url += "&start_date=" + startDate;
        } else {
            url += "?start_date=" + startDate;
        }
        url += "&end_date=" + endDate;
        url += "&limit=" + limit;
        url += "&skip=" + skip;
        // need_winner is always sent, as either yes or no.
        if (needWinner) {
            url += "&need_winner=yes";
        } else {
            url += "&need_winner=no";
        }
    }

    @Override
    protected Class getEventClass() {
        return AllMatchListEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return AllMatchListEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return AllMatchListEntity.Data.class;
    }

    @Override
    protected Result parseResult(Object object) {
        // Stays null when the parsed object is not an AllMatchListEntity.
        Result result = null;
        if (object instanceof AllMatchListEntity) {
            AllMatchListEntity entity = (AllMatchListEntity) object;
            result = new Result();
            result.code = entity.getResult();
            result.retCode = entity.getRet();
            result.msg = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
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
    protected void onResult(Result result) {
        // The event's error flag is true only when the result code is -1. The data is cast back to
        // AllMatchListEntity.Data, matching getDataClass.
        EventBus.getDefault().post(
                new AllMatchListEvent(
                        cmdId, result.code == -1, false,
                        (AllMatchListEntity.Data) result.data
                )
        );
    }

}
