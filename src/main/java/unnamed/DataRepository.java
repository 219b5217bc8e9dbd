/*
 * Acts as a process-wide singleton that turns UI calls into request objects for a job store, and
 * also does a few local reads of bundled JSON and draft storage. Most save methods fetch a request
 * through getOrCreate, which keeps one instance per command id and request class, copy their
 * arguments onto it with setters and pass it to store.submit. A handful of create and send
 * operations instead call store.save, and only when the key from their previous save is zero or
 * the store reports JobState.UNKNOWN for it; they keep the returned key in a field. Because
 * requests are reused per command id, a value set by an earlier call stays on the object unless a
 * later call overwrites it. Draft methods write through DraftStore and report back by posting
 * events on the default EventBus.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.entities.hotline.RawLeagueTeam;
import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.other.Banner;
import com.velbetix.ycq.entities.other.BannerListEntity;
import com.velbetix.ycq.events.draft.CreateDraftEvent;
import com.velbetix.ycq.events.draft.DeleteDraftEvent;
import com.velbetix.ycq.events.draft.DraftListEvent;
import com.velbetix.ycq.events.draft.UpdateDraftEvent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class DataRepository {

    /**
     * Four endpoint constants in two pairs, an API base and an encoded-link base for each of demo
     * and release; the demo pair are the starting values of the two public fields below.
     */
    private static final String apiUrlDemo = "https://demo.api.sportfeed.example";
    public static final String encUrlRelease = "https://enc.sportfeed.example:8181/goto?ev=2";
    private static final String encUrlDemo = "https://demo.enc.sportfeed.example/goto?ev=2";
    private static final String apiUrlRelease = "https://api.sportfeed.example";
    /**
     * Public and mutable: getInstance rewrites both on its first call, and getBanners compares
     * apiBaseUrl with the release constant to choose its resource, so any other writer changes
     * both outcomes.
     */
    public static String apiBaseUrl = apiUrlDemo;
    public static String encBaseUrl = encUrlDemo;
    public static final String apiVersion = "1.2";
    /**
     * Created lazily by getInstance without a lock; the first call also fixes the endpoint pair
     * for the process.
     */
    private static DataRepository instance;
    /**
     * Keys returned by store.save for the last saved request of each guarded operation; 0 means
     * nothing has been saved yet. Each is a single field for the whole repository, shared by every
     * command id, so a save that is still known to the store under one id blocks a save of the
     * same operation under another id.
     */
    private long cachedNewsCommentKey;
    private long cachedGroupPostKey;
    private long cachedPostKey;
    private long cachedGroupKey;
    private long cachedCommentKey;
    private long cachedCompetitionPostKey;
    private long cachedPostCommentListKey;
    private long cachedSessionChatNewestKey;
    private long cachedSessionUnreadCountKey;
    /**
     * Starts at 1 and is only read and written through getMode and setMode here; nothing in this
     * class branches on it.
     */
    private int mode = 1;

    /**
     * Job store taken once from the application at construction; every request goes through its
     * submit or save, and its getCacheStatus drives the duplicate guard.
     */
    private final EntityStore store;
    /**
     * Requests grouped by the decimal string of a command id, so 42 becomes "42" and -5 becomes
     * "-5"; each set holds the requests of different classes made for that id. Access is guarded
     * by the instance lock in getOrCreate and clearEntity.
     */
    private final Map<String, HashSet<NetworkRequest>> entityCache = new HashMap<String, HashSet<NetworkRequest>>();

    /**
     * Builds the instance on the first call, then switches endpoints from the distribution mode
     * string. The check is case-sensitive on two spellings each: "release" or "Release" anywhere
     * picks release, else "debug" or "Debug" picks demo, and a value such as "RELEASE" matches
     * neither and leaves the demo defaults. Release is tested first, so a string containing both
     * words picks release. The mode string must not be null because contains is called on it. With
     * no lock, two threads racing the first call can each build an instance.
     */
    public static DataRepository getInstance() {
        if (instance == null) {
            // The instance is stored before the endpoint switch; the constructor reads the job
            // store from the application singleton, which therefore has to exist by the first
            // call.
            instance = new DataRepository();
            String msg = MyApplication.getInstance().getDistMode();
            if (msg.contains("Release") || msg.contains("release")) {
                apiBaseUrl = apiUrlRelease;
                encBaseUrl  = encUrlRelease;
            } else if (msg.contains("Debug") || msg.contains("debug")) {
                apiBaseUrl = apiUrlDemo;
                encBaseUrl  = encUrlDemo;
            }
        }
        return instance;
    }

    private DataRepository() {
        this.store = MyApplication.getInstance().getJobManager();
    }

    /**
     * Translates one of three type keys from AppConstants into the matching group value or sports
     * path. Any other input, null included, gives null, and callers pass that null straight to
     * their request setters.
     */
    private static String mapType(String type) {
        if (AppConstants.groupPostKey.equals(type)) {
            return AppConstants.groupValue;
        }

        if (AppConstants.competitionPostKey.equals(type)) {
            return AppConstants.sportsCompetitionPath;
        }

        if (AppConstants.sharedataPostKey.equals(type)) {
            return AppConstants.sportsSharedataPath;
        }

        return null;
    }

    /**
     * Drops every cached request for this command id at once, so the next getOrCreate for the id
     * builds fresh objects with class default values instead of reusing what earlier calls set. An
     * id that is not cached is ignored.
     */
    public synchronized void clearEntity(long cmdId) {
        if (entityCache.containsKey("" + cmdId)) {
            entityCache.remove("" + cmdId);
        }
    }

    public int getMode() {
        return mode;
    }

    /**
     * Any int is accepted; there is no range check.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    // Returns the request of the given type cached for this command id, creating and caching one if absent
    synchronized <T extends NetworkRequest> T getOrCreate(long cmdId, Class<T> cls) {
        // Matching uses isInstance, so a cached subclass of cls also satisfies the lookup; if
        // several requests in the set match, HashSet iteration order decides which one comes back.
        T entity = null;
        HashSet<NetworkRequest> entitySet = entityCache.get("" + cmdId);
        if (entitySet != null) {
            for (NetworkRequest req : entitySet) {
                if (cls.isInstance(req)) {
                    entity = (T) req;
                    break;
                }
            }
        } else {
            // A missing id gets its empty set stored before construction is tried, so the id stays
            // in the map even if construction fails below.
            entitySet = new HashSet<NetworkRequest>();
            entityCache.put("" + cmdId, entitySet);
        }
        if (entity == null) {
            // Construction is reflective and needs an accessible no-argument constructor; any
            // failure is printed and null is returned, and the save methods here use the result
            // directly.
            try {
                entity = cls.newInstance();
                // Only a newly built request gets setCmdId; a reused one keeps the id it was built
                // with, which is the same id as its map key.
                entity.setCmdId(cmdId);
                entitySet.add(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The lock is released on return, so the setters and store calls that follow in the save
        // methods run outside it.
        return entity;
    }

    /**
     * Reads a raw resource line by line and rejoins the lines with a newline after every line, the
     * last included: content "a\r\nb" comes back as "a\nb\n", and an empty resource gives the
     * empty string. An IOException while reading returns null; the finally block still closes all
     * three objects and prints any failure while closing.
     */
    private String readRawResource(Context context, int resId) {
        InputStream inputStream = context.getResources().openRawResource(resId);
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();

        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                inputStream.close();
                inputreader.close();
                buffreader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return text.toString();
    }

    /**
     * Pattern shared by the enabled and count list loaders below: both values are copied onto the
     * request cached for this id and the same object is submitted again, so repeated calls with
     * one id reuse one request.
     */
    public void saveHotlineHome(long cmdId, boolean enabled, int count) {
        HotlineHomeRequest req = getOrCreate(cmdId, HotlineHomeRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }


    public void saveHotlineTop(long cmdId, boolean enabled, int count) {
        HotlineTopRequest req = getOrCreate(cmdId, HotlineTopRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    public void saveHotlineUser(long cmdId, boolean enabled, int count) {
        HotlineUserRequest req = getOrCreate(cmdId, HotlineUserRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    public void saveHotlineGroup(long cmdId, boolean enabled, int count) {
        HotlineGroupRequest req = getOrCreate(cmdId, HotlineGroupRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }


    public void saveRecommendGroupList(long cmdId, boolean enabled, int count) {
        RecommendGroupListRequest req = getOrCreate(cmdId, RecommendGroupListRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    public void saveRecommendedUserList(long cmdId, boolean enabled, int count) {
        RecommendedUserListRequest req = getOrCreate(cmdId, RecommendedUserListRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    /**
     * The group id is overwritten on each call, so switching groups under one command id reuses
     * the same request object with the new id.
     */
    public void saveHotlineGroupPost(long cmdId, String groupId, boolean enabled, int count) {
        HotlineGroupPostRequest req = getOrCreate(cmdId, HotlineGroupPostRequest.class);
        req.setGroupId(groupId);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    /**
     * Returns the competitions of the first data block in the bundled league file. It dereferences
     * without checks, so a null from loadLeagueTeam or an empty outer list throws here instead of
     * yielding an empty list.
     */
    public List<Competition> getCompetitions(String sport) {
        RawLeagueTeam.Data boards = loadLeagueTeam(sport).getList().get(0);
        List<Competition> competitions = boards.getList();
        return competitions;
    }

    /**
     * Picks the bundled JSON by sport, ignoring case, so "Soccer" and "SOCCER" both choose the
     * soccer file. Any other sport leaves json empty; Jackson rejects empty content, the Throwable
     * catch swallows that, and null is returned. Unknown JSON properties are skipped rather than
     * failing the parse.
     */
    private RawLeagueTeam loadLeagueTeam(String sport) {
        String json = "";

        if(sport.equalsIgnoreCase("basketball")) {
            json = readRawResource(MyApplication.getInstance().getApplicationContext(), R.raw.basketball);
        } else if (sport.equalsIgnoreCase("soccer")) {
            json = readRawResource(MyApplication.getInstance().getApplicationContext(), R.raw.soccer);
        }
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        RawLeagueTeam tmp = null;
        try {
            tmp = mapper.readValue(json, RawLeagueTeam.class);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return tmp;
    }

    /**
     * Serves banners from a bundled file for one distribution channel only, matched ignoring case;
     * every other channel gets null, as does a failed parse or a missing data or list level.
     */
    public List<Banner> getBanners() {
        if ("wandoujia".equalsIgnoreCase(ChannelUtils.getChannel())) {
            String json = "";
            // The release file is read only when getInstance has switched apiBaseUrl to the
            // release constant; the demo value or any other value selects the debug file.
            // TextUtils.equals accepts null on either side.
            if (TextUtils.equals(DataRepository.apiBaseUrl, DataRepository.apiUrlRelease)) {
                json = readRawResource(MyApplication.getInstance().getApplicationContext(), R.raw.banner);
            } else {
                json = readRawResource(MyApplication.getInstance().getApplicationContext(), R.raw.banner_debug);
            }
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            BannerListEntity tmp = null;
            try {
                tmp = mapper.readValue(json, BannerListEntity.class);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (tmp != null && tmp.getData() != null && tmp.getData().getList() != null) {
                return tmp.getData().getList();
            }
            return null;
        }
        return null;
    }

    /**
     * bannerId replaces the previous one on the cached request before it is resubmitted.
     */
    public void saveBannerList(long cmdId, String bannerId) {
        BannerListRequest req = getOrCreate(cmdId, BannerListRequest.class);
        req.setBannerId(bannerId);
        store.submit(req);
    }

    public void saveNewsDetail(long cmdId, String newsId) {
        NewsDetailRequest req = getOrCreate(cmdId, NewsDetailRequest.class);
        req.setNewsId(newsId);
        store.submit(req);
    }

    /**
     * Support, cancel and support-state use three separate request classes, so all three can sit
     * in the cache under one command id without overwriting each other's news id.
     */
    public void saveSupportNews(long cmdId, String newsId) {
        SupportNewsRequest req = getOrCreate(cmdId, SupportNewsRequest.class);
        req.setNewsId(newsId);
        store.submit(req);
    }

    public void saveCancelSupportNews(long cmdId, String newsId) {
        CancelSupportNewsRequest req = getOrCreate(cmdId, CancelSupportNewsRequest.class);
        req.setNewsId(newsId);
        store.submit(req);
    }

    public void saveSupportNewsState(long cmdId, String newsId) {
        SupportNewsStateRequest req = getOrCreate(cmdId, SupportNewsStateRequest.class);
        req.setNewsId(newsId);
        store.submit(req);
    }

    public void saveNewsSupporterList(long cmdId, boolean enabled, int count, String newsId) {
        NewsSupporterListRequest req = getOrCreate(cmdId, NewsSupporterListRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        req.setNewsId(newsId);
        store.submit(req);
    }

    /**
     * Duplicate guard: the fields are set and store.save runs only when no key is stored yet or
     * the store reports JobState.UNKNOWN for the last one. Otherwise the call does nothing, the
     * new text and images are dropped, yet the request is still created and cached for this id.
     */
    public void saveNewsComment(long cmdId, String newsId, String text, List<String> imageUris) {
        NewsCommentRequest req = getOrCreate(cmdId, NewsCommentRequest.class);
        if (cachedNewsCommentKey == 0 || store.getCacheStatus(cachedNewsCommentKey, false) == JobState.UNKNOWN) {
            req.setNewsId(newsId);
            req.setText(text);
            req.setImageUris(imageUris);
            cachedNewsCommentKey = store.save(req);
        }
    }

    /**
     * filterType is copied as given; one request object serves every filter used under this
     * command id, and the last call's filter wins.
     */
    public void saveNewsCommentList(long cmdId, boolean enabled, int count, String newsId, String filterType) {
        NewsCommentListRequest req = getOrCreate(cmdId, NewsCommentListRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        req.setNewsId(newsId);
        req.setFilterType(filterType);
        store.submit(req);
    }

    /**
     * Password and profile fields are copied onto the cached request, so they stay on that object
     * in entityCache until clearEntity removes the id.
     */
    public void saveSignup(long cmdId, String username, String password, int gender, String email, String language, String profilePicture, ArrayList<String> tags) {
        SignupRequest req = getOrCreate(cmdId, SignupRequest.class);
        req.setUsername(username);
        req.setPassword(password);
        req.setGender(gender);
        req.setEmail(email);
        req.setLanguage(language);
        req.setProfilePicture(profilePicture);
        req.setTags(tags);
        store.submit(req);
    }

    public void saveLegacyLogin(long cmdId, String user, String pwd, String lang, String token, String model, int loginType, String socialId, String extra) {
        LegacyLoginRequest req = getOrCreate(cmdId, LegacyLoginRequest.class);
        req.setUsername(user);
        req.setPassword(pwd);
        req.setLanguage(lang);
        req.setDeviceToken(token);
        req.setDeviceModel(model);
        req.setLoginType(loginType);
        req.setSocialId(socialId);
        req.setExtraData(extra);
        store.submit(req);
    }

    /**
     * Performs exactly the same steps as saveLegacyLogin on the same request class, so for one
     * command id both methods share and overwrite a single LegacyLoginRequest.
     */
    public void saveLegacyLoginAlt(long cmdId, String user, String pwd, String lang, String token, String model, int loginType, String socialId, String extra) {
        LegacyLoginRequest req = getOrCreate(cmdId, LegacyLoginRequest.class);
        req.setUsername(user);
        req.setPassword(pwd);
        req.setLanguage(lang);
        req.setDeviceToken(token);
        req.setDeviceModel(model);
        req.setLoginType(loginType);
        req.setSocialId(socialId);
        req.setExtraData(extra);
        store.submit(req);
    }

    /**
     * Basketball and soccer use different request classes, so both can be cached under one command
     * id for the same person.
     */
    public void saveThisWeekBasketball(long cmdId, String personId) {
        PersonThisWeekBasketballMatchRequest req = getOrCreate(cmdId, PersonThisWeekBasketballMatchRequest.class);
        req.setPersonId(personId);
        store.submit(req);
    }

    public void saveThisWeekSoccer(long cmdId, String personId) {
        PersonThisWeekSoccerMatchRequest req = getOrCreate(cmdId, PersonThisWeekSoccerMatchRequest.class);
        req.setPersonId(personId);
        store.submit(req);
    }

    public void saveBasketballTeamRecent(long cmdId, String teamId) {
        BasketballTeamRecentMatchesRequest req = getOrCreate(cmdId, BasketballTeamRecentMatchesRequest.class);
        req.setTeamId(teamId);
        store.submit(req);
    }

    public void saveSoccerTeamRecent(long cmdId, String teamId) {
        SoccerTeamRecentMatchesRequest req = getOrCreate(cmdId, SoccerTeamRecentMatchesRequest.class);
        req.setTeamId(teamId);
        store.submit(req);
    }

    /**
     * isForwardDays is stored through setEnabled; the parameter name has no other effect.
     */
    public void saveTeamFutureMatchList(long cmdId, boolean isForwardDays, String teamId, String sport) {
        TeamFutureMatchListRequest req = getOrCreate(cmdId, TeamFutureMatchListRequest.class);
        req.setTeamId(teamId);
        req.setSport(sport);
        req.setEnabled(isForwardDays);
        store.submit(req);
    }

    /**
     * isNextDays likewise goes to setEnabled, on a request class separate from the future-match
     * list.
     */
    public void saveTeamPlayedMatches(long cmdId, boolean isNextDays, String teamId, String sport) {
        TeamPlayedMatchesRequest req = getOrCreate(cmdId, TeamPlayedMatchesRequest.class);
        req.setTeamId(teamId);
        req.setSport(sport);
        req.setEnabled(isNextDays);
        store.submit(req);
    }

    /**
     * With no argument beyond the id, every call resubmits the same cached request unchanged.
     */
    public void saveLogout(long cmdId) {
        LogoutRequest req = getOrCreate(cmdId, LogoutRequest.class);
        store.submit(req);
    }

    public void saveUserPubInfo(long cmdId, String userId) {
        UserPubInfoRequest req = getOrCreate(cmdId, UserPubInfoRequest.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveChatRoom(long cmdId, String userId, int count) {
        ChatRoomRequest req = getOrCreate(cmdId, ChatRoomRequest.class);
        req.setUserId(userId);
        req.setCount(count);
        store.submit(req);
    }

    public void saveSearchUser(long cmdId, boolean enabled, String keyword) {
        SearchUserRequest req = getOrCreate(cmdId, SearchUserRequest.class);
        req.setKeyword(keyword);
        req.setEnabled(enabled);
        store.submit(req);
    }

    public void saveGroupSearchMember(long cmdId, boolean enabled, String groupId, String keyword) {
        GroupSearchMemberRequest req = getOrCreate(cmdId, GroupSearchMemberRequest.class);
        req.setKeyword(keyword);
        req.setGroupId(groupId);
        req.setEnabled(enabled);
        store.submit(req);
    }

    public void saveFindPassword(long cmdId, String account) {
        FindPasswordRequest req = getOrCreate(cmdId, FindPasswordRequest.class);
        req.setAccount(account);
        store.submit(req);
    }

    /**
     * newPwd goes to setPassword and confirmPwd to setPassword2; no comparison between the two is
     * made here.
     */
    public void saveResetPassword(long cmdId, String lang, String oldPwd, String newPwd, String confirmPwd) {
        ResetPasswordRequest req = getOrCreate(cmdId, ResetPasswordRequest.class);
        req.setLanguage(lang);
        req.setOldPassword(oldPwd);
        req.setPassword(newPwd);
        req.setPassword2(confirmPwd);
        store.submit(req);
    }

    /**
     * pwd is stored through setOldPassword alongside the new email.
     */
    public void saveResetEmail(long cmdId, String lang, String pwd, String email) {
        ResetEmailRequest req = getOrCreate(cmdId, ResetEmailRequest.class);
        req.setLanguage(lang);
        req.setOldPassword(pwd);
        req.setEmail(email);
        store.submit(req);
    }

    public void saveUserProfile(long cmdId) {
        UserProfileRequest req = getOrCreate(cmdId, UserProfileRequest.class);
        store.submit(req);
    }

    public void saveAnonymousToken(long cmdId) {
        AnonymousTokenRequest req = getOrCreate(cmdId, AnonymousTokenRequest.class);
        store.submit(req);
    }

    /**
     * The two boolean pairs map to push-competition and only-friend-message settings, each as an
     * enabled flag then a switch value, in that argument order; all eleven values are written on
     * every call, nulls included.
     */
    public void saveUpdateUserProfile(long cmdId, boolean enabled1, boolean value1, boolean enabled2, boolean value2, String username, int gender, String backgroundPicture, String phone, String profilePicture, String oneWordDescription, ArrayList<String> tags) {
        UpdateUserProfileRequest req = getOrCreate(cmdId, UpdateUserProfileRequest.class);
        req.setPushCompetitionEnabled(enabled1);
        req.setPushCompetitionSwitch(value1);
        req.setOnlyFriendMessageEnabled(enabled2);
        req.setOnlyFriendMessageSwitch(value2);
        req.setUsername(username);
        req.setGender(gender);
        req.setBackgroundPicture(backgroundPicture);
        req.setPhone(phone);
        req.setProfilePicture(profilePicture);
        req.setOneWord(oneWordDescription);
        req.setTags(tags);
        store.submit(req);
    }


    /**
     * Argument names differ from the setters: channel goes to setAppName, userAgent to
     * setAppVersion and lang to setDeviceVersion, while device and token keep their meaning.
     */
    public void saveInstallationSetup(long cmdId, String channel, String userAgent, String device, String token, String lang) {
        InstallationSetupRequest req = getOrCreate(cmdId, InstallationSetupRequest.class);
        req.setAppName(channel);
        req.setAppVersion(userAgent);
        req.setDeviceModel(device);
        req.setDeviceToken(token);
        req.setDeviceVersion(lang);
        store.submit(req);
    }

    /**
     * Deletes locally and then posts a DeleteDraftEvent with the command id and a null payload;
     * nothing here checks whether a draft with that id existed.
     */
    public void deleteDraft(long cmdId, String draftId) {
        DraftStore.deleteDraft(draftId);
        EventBus.getDefault().post(new DeleteDraftEvent(cmdId, false, false, null));
    }

    /**
     * Builds a new draft whose id is the decimal form of the current millisecond from DateUtils,
     * so two drafts created within the same millisecond get the same id. The create and update
     * stamps come from that one instant, formatted in UTC with the yyyy-MM-dd HH:mm:ss pattern,
     * and are therefore equal strings.
     */
    public Draft saveDraftCreate(long cmdId, String type, String groupRef, String groupFans, String title, String body, List<String> imageUris, String postId) {
        long time = DateUtils.getChinaTimeMillis();
        Draft draft = new Draft();
        draft.setId(String.valueOf(time));
        draft.setCreate_at(DateUtils.formatDateInZone(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));
        draft.setType(type);
        draft.setUpdate_at(DateUtils.formatDateInZone(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));
        // A null or empty postId leaves post_id unset on the draft.
        if (!TextUtils.isEmpty(postId)) {
            draft.setPost_id(postId);
        }
        // groupRef becomes the data id and groupFans the data name, next to title, body and image
        // list.
        Draft.Data data = new Draft.Data();
        data.setImage_uris(imageUris);
        data.setBody(body);
        data.setId(groupRef);
        data.setName(groupFans);
        data.setTitle(title);
        draft.setData(data);

        // The save call comes before the event, so it has returned by the time subscribers are
        // notified.
        DraftStore.saveDraft(draft);

        EventBus.getDefault().post(new CreateDraftEvent(cmdId, false, false, null));
        return draft;
    }

    /**
     * Creates a new Draft object under the given id rather than loading the stored one; its
     * create_at is set to the current time as well, the same string as update_at.
     */
    public Draft saveDraftUpdate(long cmdId, String id, String type, String groupRef, String groupFans, String title, String body, List<String> imageUris, String postId) {
        long time = DateUtils.getChinaTimeMillis();
        Draft draft = new Draft();
        draft.setId(id);
        draft.setCreate_at(DateUtils.formatDateInZone(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));
        draft.setType(type);
        draft.setUpdate_at(DateUtils.formatDateInZone(time, "yyyy-MM-dd HH:mm:ss", TimeZone.getTimeZone("UTC")));
        if (!TextUtils.isEmpty(postId)) {
            draft.setPost_id(postId);
        }
        Draft.Data data = new Draft.Data();
        data.setImage_uris(imageUris);
        data.setBody(body);
        data.setId(groupRef);
        data.setName(groupFans);
        data.setTitle(title);
        draft.setData(data);

        DraftStore.saveDraft(draft);

        EventBus.getDefault().post(new UpdateDraftEvent(cmdId, false, false, null));

        return draft;
    }

    /**
     * Loads every stored draft and delivers them inside a DraftListEvent instead of returning them
     * to the caller.
     */
    public void publishDraftList(long cmdId) {
        List<Draft> drafts = DraftStore.loadAllDrafts();

        EventBus.getDefault().post(new DraftListEvent(cmdId, false, false, drafts));
    }

    /**
     * Same duplicate guard as saveNewsComment, keyed by cachedGroupPostKey; groupFans is stored as
     * the title and lang through setContentLanguage.
     */
    public void saveCreateGroupPost(long cmdId, String groupRef, String groupFans, String body, List<String> imageUris,
                       String lang) {
        CreatePostRequest2 req = getOrCreate(cmdId, CreatePostRequest2.class);
        if (cachedGroupPostKey == 0 || store.getCacheStatus(cachedGroupPostKey, false) == JobState.UNKNOWN) {
            req.setGroupId(groupRef);
            req.setTitle(groupFans);
            req.setBody(body);
            req.setImageUris(imageUris);
            req.setContentLanguage(lang);
            cachedGroupPostKey = store.save(req);
        }
    }

    /**
     * Guarded by cachedPostKey; groupFans again becomes the title, while lang goes to setLanguage
     * rather than the content-language setter of the group variant.
     */
    public void saveCreatePost(long cmdId, String groupFans, String body, List<String> imageUris, String lang) {
        CreatePostRequest req = getOrCreate(cmdId, CreatePostRequest.class);
        if (cachedPostKey == 0 || store.getCacheStatus(cachedPostKey, false) == JobState.UNKNOWN) {
            req.setTitle(groupFans);
            req.setBody(body);
            req.setImageUris(imageUris);
            req.setLanguage(lang);
            cachedPostKey = store.save(req);
        }
    }

    /**
     * Guarded by cachedCompetitionPostKey. Parameter names are shifted against the setters: body
     * goes to setTitle and prepend to setBody.
     */
    public void saveCreateCompetitionPost(long cmdId, String id, String body, String prepend, List<String> imageUris, String language) {
        CreateCompetitionPostRequest req = getOrCreate(cmdId, CreateCompetitionPostRequest.class);
        if (cachedCompetitionPostKey == 0 || store.getCacheStatus(cachedCompetitionPostKey, false) == JobState.UNKNOWN) {
            req.setCompetitionId(id);
            req.setTitle(body);
            req.setBody(prepend);
            req.setImageUris(imageUris);
            req.setLanguage(language);
            cachedCompetitionPostKey = store.save(req);
        }
    }

    /**
     * Guarded by cachedGroupKey, so a second group is not saved while the store still reports any
     * status other than UNKNOWN for the first key.
     */
    public void saveCreateGroup(long cmdId, String language, String name, String description, List<String> tags, String backgroundPicture, String logoUri) {
        CreateGroupRequest req = getOrCreate(cmdId, CreateGroupRequest.class);
        if (cachedGroupKey == 0 || store.getCacheStatus(cachedGroupKey, false) == JobState.UNKNOWN) {
            req.setLanguage(language);
            req.setName(name);
            req.setDescription(description);
            req.setTags(tags);
            req.setBackgroundPicture(backgroundPicture);
            req.setLogoUri(logoUri);
            cachedGroupKey = store.save(req);
        }
    }

    public void saveGroupProfile(long cmdId, String groupId) {
        GroupProfileRequest req = getOrCreate(cmdId, GroupProfileRequest.class);
        req.setGroupId(groupId);
        store.submit(req);
    }

    public void saveGroupPubinfo(long cmdId, String id) {
        GroupPubinfoRequest req = getOrCreate(cmdId, GroupPubinfoRequest.class);
        req.setGroupId(id);
        store.submit(req);
    }

    /**
     * Updates are not guarded: every call writes all seven fields and submits.
     */
    public void saveUpdateGroup(long cmdId, String groupId, String language, String name, String description, List<String> tags, String backgroundPicture, String logoUri) {
        UpdateGroupRequest req = getOrCreate(cmdId, UpdateGroupRequest.class);
        req.setGroupId(groupId);
        req.setLanguage(language);
        req.setName(name);
        req.setDescription(description);
        req.setTags(tags);
        req.setBackgroundPicture(backgroundPicture);
        req.setLogoUri(logoUri);
        store.submit(req);
    }

    public void saveJoinedGroupList(long cmdId, boolean enabled, int count, String userId) {
        JoinedGroupListRequest req = getOrCreate(cmdId, JoinedGroupListRequest.class);
        req.setCount(count);
        req.setEnabled(enabled);
        req.setUserId(userId);
        store.submit(req);
    }

    /**
     * JoinedGroupList2Request is a separate class, so it is cached beside, not instead of, the
     * request from saveJoinedGroupList for the same id.
     */
    public void saveJoinedGroupList2(long cmdId, boolean enabled, int count, String userId) {
        JoinedGroupList2Request req = getOrCreate(cmdId, JoinedGroupList2Request.class);
        req.setCount(count);
        req.setEnabled(enabled);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveManagedGroupList(long cmdId, boolean enabled, int count, String userId) {
        ManagedGroupListRequest req = getOrCreate(cmdId, ManagedGroupListRequest.class);
        req.setCount(count);
        req.setEnabled(enabled);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserGroupCount(long cmdId, String userId) {
        UserGroupCountRequest req = getOrCreate(cmdId, UserGroupCountRequest.class);
        req.setUserId(userId);
        store.submit(req);
    }

    /**
     * The page key passes through mapType; a key it does not know sets a null service type.
     */
    public void saveDeletePost(long cmdId, String postId, String reason, String groupHomePage) {
        DeletePostRequest2 req = getOrCreate(cmdId, DeletePostRequest2.class);
        req.setReason(reason);
        req.setPostId(postId);
        req.setServiceType(mapType(groupHomePage));
        store.submit(req);
    }

    public void saveGroupPostList(long cmdId, boolean enabled, int count, String groupId) {
        GroupPostListRequest req = getOrCreate(cmdId, GroupPostListRequest.class);
        req.setCount(count);
        req.setEnabled(enabled);
        req.setGroupId(groupId);
        store.submit(req);
    }

    public void saveUserCreatedPostList(long cmdId, boolean enabled, int count, String userId) {
        UserCreatedPostList2Request req = getOrCreate(cmdId, UserCreatedPostList2Request.class);
        req.setCount(count);
        req.setEnabled(enabled);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserCreatedPostCount(long cmdId, String userId) {
        UserCreatedPostCount2Request req = getOrCreate(cmdId, UserCreatedPostCount2Request.class);
        req.setUserId(userId);
        store.submit(req);
    }

    /**
     * The mapType result goes to setType here, while the delete and comment requests use
     * setServiceType.
     */
    public void savePostDetail(long cmdId, String postId, String groupHomePage) {
        PostDetailRequest req = getOrCreate(cmdId, PostDetailRequest.class);
        req.setPostId(postId);
        req.setType(mapType(groupHomePage));
        store.submit(req);
    }

    /**
     * Guarded by cachedCommentKey; the service type comes from mapType and is null for unknown
     * page keys.
     */
    public void saveCreateComment(long cmdId, String postId, String body, List<String> imageUris,
                       String language, String groupHomePage) {
        CreateCommentRequest req = getOrCreate(cmdId, CreateCommentRequest.class);
        if (cachedCommentKey == 0 || store.getCacheStatus(cachedCommentKey, false) == JobState.UNKNOWN) {
            req.setPostId(postId);
            req.setText(body);
            req.setImageUris(imageUris);
            req.setLanguage(language);
            req.setServiceType(mapType(groupHomePage));
            cachedCommentKey = store.save(req);
        }
    }

    public void saveDeleteComment(long cmdId, String commentId, String reason, String groupHomePage) {
        DeleteCommentRequest req = getOrCreate(cmdId, DeleteCommentRequest.class);
        req.setCommentId(commentId);
        req.setReason(reason);
        req.setServiceType(mapType(groupHomePage));
        store.submit(req);
    }

    /**
     * All list fields are written before the guard, so a blocked call still changes the cached
     * request for this id even though nothing is saved; only when the guard passes is the request
     * saved and its key kept.
     */
    public void savePostCommentList(long cmdId, boolean enabled, int count, String postId, String param,
                                    String groupHomePage) {
        PostCommentListRequest req = getOrCreate(cmdId, PostCommentListRequest.class);
        req.setCount(count);
        req.setEnabled(enabled);
        req.setPostId(postId);
        req.setFilter(param);
        req.setType(mapType(groupHomePage));
        if (cachedPostCommentListKey == 0 || store.getCacheStatus(cachedPostCommentListKey, false) == JobState.UNKNOWN) {
            cachedPostCommentListKey = store.save(req);
        }
    }

    public void saveUserAllPostSupportCount(long cmdId, String userId) {
        UserAllPostSupportCountRequest req = getOrCreate(cmdId, UserAllPostSupportCountRequest.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserAllCompetitionPostSupportCount(long cmdId, String userId) {
        UserAllCompetitionPostSupportCountRequest req = getOrCreate(cmdId, UserAllCompetitionPostSupportCountRequest.class);
        req.setUserId(userId);
        store.submit(req);

    }

    /**
     * Shares SupportNewsCommentRequest with saveSupportNewsComment; for one command id both touch
     * one object, and a requestType set there stays in place when this method submits.
     */
    public void saveNewsCommentLike(long cmdId, String id) {
        SupportNewsCommentRequest req = getOrCreate(cmdId, SupportNewsCommentRequest.class);
        req.setCommentId(id);
        store.submit(req);
    }

    /**
     * Uses ChatStatusRequest with the same steps as saveChatStatus, so both methods act on one
     * cached object per command id.
     */
    public void saveSessionNotify(long cmdId, String userId) {
        ChatStatusRequest req = getOrCreate(cmdId, ChatStatusRequest.class);
        req.setUserId(userId);
        store.submit(req);
    }

    /**
     * serviceScope goes through mapType before it is stored, so unknown scopes become null.
     */
    public void savePostSupporterList(long cmdId, boolean enabled, int count, String postId, String serviceScope) {
        PostSupporterListRequest req = getOrCreate(cmdId, PostSupporterListRequest.class);
        req.setCount(count);
        req.setEnabled(enabled);
        req.setPostId(postId);
        req.setServiceScope(mapType(serviceScope));
        store.submit(req);
    }

    public void saveJoinGroup(long cmdId, String groupId) {
        JoinGroupRequest req = getOrCreate(cmdId, JoinGroupRequest.class);
        req.setGroupId(groupId);
        store.submit(req);
    }

    public void saveLeaveGroup(long cmdId, String groupId) {
        LeaveGroupRequest req = getOrCreate(cmdId, LeaveGroupRequest.class);
        req.setGroupId(groupId);
        store.submit(req);
    }

    public void saveGroupMemberList(long cmdId, boolean enabled, int count, String groupId) {
        GroupMemberListRequest req = getOrCreate(cmdId, GroupMemberListRequest.class);
        req.setCount(count);
        req.setEnabled(enabled);
        req.setGroupId(groupId);
        store.submit(req);
    }

    public void saveGroupMemberCount(long cmdId, String groupId) {
        GroupMemberCountRequest req = getOrCreate(cmdId, GroupMemberCountRequest.class);
        req.setGroupId(groupId);
        store.submit(req);
    }

    public void saveGroupManagerList(long cmdId, boolean enabled, int count, String groupId) {
        GroupManagerListRequest req = getOrCreate(cmdId, GroupManagerListRequest.class);
        req.setCount(count);
        req.setEnabled(enabled);
        req.setGroupId(groupId);
        store.submit(req);
    }

    public void saveUpdateGroupManagerList(long cmdId, String groupId, List<String> userIds, String text) {
        UpdateGroupManagerListRequest req = getOrCreate(cmdId, UpdateGroupManagerListRequest.class);
        req.setGroupId(groupId);
        req.setUserIds(userIds);
        req.setText(text);
        store.submit(req);
    }

    public void saveInviteMember(long cmdId, String groupId, List<String> userIds, String text) {
        InviteMemberRequest req = getOrCreate(cmdId, InviteMemberRequest.class);
        req.setGroupId(groupId);
        req.setUserIds(userIds);
        req.setText(text);
        store.submit(req);
    }

    /**
     * The mapType output goes to setService here; the cancel variant below uses setServiceType.
     */
    public void savePostSupport(long cmdId, String postId, String serviceType) {
        PostSupportRequest req = getOrCreate(cmdId, PostSupportRequest.class);
        req.setPostId(postId);
        req.setService(mapType(serviceType));
        store.submit(req);
    }

    public void saveCancelSupportPost(long cmdId, String postId, String service) {
        CancelSupportPostRequest req = getOrCreate(cmdId, CancelSupportPostRequest.class);
        req.setPostId(postId);
        req.setServiceType(mapType(service));
        store.submit(req);
    }

    public void savePostSupportStatus(long cmdId, String postId, String serviceType) {
        PostSupportStatusRequest req = getOrCreate(cmdId, PostSupportStatusRequest.class);
        req.setPostId(postId);
        req.setService(mapType(serviceType));
        store.submit(req);
    }

    public void savePostShare(long cmdId, String postId, int channel) {
        PostShareRequest req = getOrCreate(cmdId, PostShareRequest.class);
        req.setPostId(postId);
        req.setChannel(channel);
        store.submit(req);
    }

    /**
     * postId is stored through setCompetitionId.
     */
    public void saveShareCompetitionPost(long cmdId, String postId, int channel) {
        ShareCompetitionPostRequest req = getOrCreate(cmdId, ShareCompetitionPostRequest.class);
        req.setCompetitionId(postId);
        req.setChannel(channel);
        store.submit(req);
    }

    public void saveShareNews(long cmdId, String newsId, int channel) {
        ShareNewsRequest req = getOrCreate(cmdId, ShareNewsRequest.class);
        req.setNewsId(newsId);
        req.setChannel(channel);
        store.submit(req);
    }

    /**
     * Stick, unstick and status each use their own request class, so all three can be cached under
     * one command id with independent group and post ids.
     */
    public void saveStickPost(long cmdId, String groupId, String postId) {
        StickPostRequest req = getOrCreate(cmdId, StickPostRequest.class);
        req.setGroupId(groupId);
        req.setPostId(postId);
        store.submit(req);

    }

    public void saveUnStick(long cmdId, String groupId, String postId) {
        UnStickRequest req = getOrCreate(cmdId, UnStickRequest.class);
        req.setGroupId(groupId);
        req.setPostId(postId);
        store.submit(req);
    }

    public void saveStickStatus(long cmdId, String groupId, String postId) {
        StickStatusRequest req = getOrCreate(cmdId, StickStatusRequest.class);
        req.setGroupId(groupId);
        req.setPostId(postId);
        store.submit(req);
    }

    /**
     * The File object is handed over as given; its existence is not tested here.
     */
    public void saveUploadAvatar(long cmdId, File file) {
        UploadAvatarRequest req = getOrCreate(cmdId, UploadAvatarRequest.class);
        req.setImageFile(file);
        store.submit(req);
    }

    /**
     * File and index overwrite the previous values on the one request cached for this id before
     * each submit.
     */
    public void saveUploadPostPic(long cmdId, File file, int index) {
        UploadPostPicRequest req = getOrCreate(cmdId, UploadPostPicRequest.class);
        req.setImageFile(file);
        req.setIndex(index);
        store.submit(req);
    }

    /**
     * The category is built by prefixing the sport: "soccer" gives "competition:soccer", and a
     * null sport gives "competition:null" through string concatenation.
     */
    public void saveCompetitionPostList(long cmdId, boolean enabled, int count, String sport, String matchId) {
        CompetitionPostListRequest req = getOrCreate(cmdId, CompetitionPostListRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        req.setCategory("competition:" + sport);
        req.setCompetitionId(matchId);
        store.submit(req);
    }

    /**
     * Object, team and player counts use three task classes, so one command id can hold all three
     * at once.
     */
    public void saveUserFollowedObjectCount(long cmdId, String userId) {
        UserFollowedObjectCountTask req = getOrCreate(cmdId, UserFollowedObjectCountTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserFollowedTeamCount(long cmdId, String userId) {
        UserFollowedTeamCountTask req = getOrCreate(cmdId, UserFollowedTeamCountTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserFollowedPlayerCount(long cmdId, String userId) {
        UserFollowedPlayerCountTask req = getOrCreate(cmdId, UserFollowedPlayerCountTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUpgrade(long cmdId) {
        UpgradeRequest req = getOrCreate(cmdId, UpgradeRequest.class);
        store.submit(req);
    }

    public void saveFollowUser(long cmdId, String userId) {
        FollowUserTask req = getOrCreate(cmdId, FollowUserTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUnfollowUser(long cmdId, String userId) {
        UnfollowUserTask req = getOrCreate(cmdId, UnfollowUserTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserFollowCount(long cmdId, String userId) {
        UserFollowCountTask req = getOrCreate(cmdId, UserFollowCountTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserFollowList(long cmdId, String userId, boolean enabled, int count) {
        UserFollowListTask req = getOrCreate(cmdId, UserFollowListTask.class);
        req.setEnabled(enabled);
        req.setCount(count);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserFansCount(long cmdId, String userId) {
        UserFansCountTask req = getOrCreate(cmdId, UserFansCountTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserFansList(long cmdId, String userId, boolean enabled, int count) {
        UserFansListTask req = getOrCreate(cmdId, UserFansListTask.class);
        req.setEnabled(enabled);
        req.setCount(count);
        req.setUserId(userId);
        store.submit(req);
    }

    /**
     * No user id is taken; the request is built from the two list values only.
     */
    public void saveUserFriendList(long cmdId, boolean enabled, int count) {
        UserFriendListTask req = getOrCreate(cmdId, UserFriendListTask.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    public void saveFollowUserState(long cmdId, String userId) {
        FollowUserStateTask req = getOrCreate(cmdId, FollowUserStateTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveHomeTimeline(long cmdId, boolean enabled, int count) {
        HomeTimelineRequest req = getOrCreate(cmdId, HomeTimelineRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    public void saveUserTimeline(long cmdId, boolean enabled, String timelineType) {
        UserTimelineRequest req = getOrCreate(cmdId, UserTimelineRequest.class);
        req.setEnabled(enabled);
        req.setTimelineType(timelineType);
        store.submit(req);
    }

    public void saveNotificationTimeline(long cmdId, boolean enabled, int count) {
        NotificationTimelineRequest req = getOrCreate(cmdId, NotificationTimelineRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    /**
     * Both flags are reset to false on every call, undoing any other value left on the cached
     * request for this id before it is resubmitted.
     */
    public void saveNotificationUnreadCount(long cmdId) {
        NotificationUnreadCountRequest req = getOrCreate(cmdId, NotificationUnreadCountRequest.class);
        req.setForceUpdate(false);
        req.setCacheOnly(false);
        store.submit(req);
    }

    public void saveCompetitionNews(long cmdId, boolean enabled, int count) {
        CompetitionNewsRequest req = getOrCreate(cmdId, CompetitionNewsRequest.class);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    /**
     * Same flag reset as the notification counter, on its own request class.
     */
    public void saveCompetitionUnreadCount(long cmdId) {
        CompetitionUnreadCountRequest req = getOrCreate(cmdId, CompetitionUnreadCountRequest.class);
        req.setForceUpdate(false);
        req.setCacheOnly(false);
        store.submit(req);
    }

    public void saveUserCollectList(long cmdId, boolean enabled, int count, String userId) {
        UserCollectListTask req = getOrCreate(cmdId, UserCollectListTask.class);
        req.setEnabled(enabled);
        req.setCount(count);
        req.setUserId(userId);
        store.submit(req);
    }

    /**
     * Collect and uncollect are separate classes, so for one command id both can be cached and
     * submitted in any order; nothing here orders them.
     */
    public void saveUncollect(long cmdId, String itemId) {
        UncollectTask req = getOrCreate(cmdId, UncollectTask.class);
        req.setItemId(itemId);
        store.submit(req);
    }

    public void saveCollect(long cmdId, String itemId) {
        CollectTask req = getOrCreate(cmdId, CollectTask.class);
        req.setItemId(itemId);
        store.submit(req);
    }

    public void saveUserCollectCount(long cmdId, String userId) {
        UserCollectCountTask req = getOrCreate(cmdId, UserCollectCountTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveCollectState(long cmdId, String itemId) {
        CollectStateTask req = getOrCreate(cmdId, CollectStateTask.class);
        req.setItemId(itemId);
        store.submit(req);
    }

    public void saveStatusOfCheck(long cmdId) {
        StatusOfCheckRequest req = getOrCreate(cmdId, StatusOfCheckRequest.class);
        store.submit(req);
    }

    public void saveSearch(long cmdId, boolean enabled, String type, String keyword, String matchType) {
        SearchTask req = getOrCreate(cmdId, SearchTask.class);
        req.setEnabled(enabled);
        req.setType(type);
        req.setKeyword(keyword);
        req.setMatchType(matchType);
        store.submit(req);
    }

    public void saveJoinedGroupSearch(long cmdId, boolean enabled, String keyword, String[] matchTypes) {
        JoinedGroupSearchTask req = getOrCreate(cmdId, JoinedGroupSearchTask.class);
        req.setEnabled(enabled);
        req.setKeyword(keyword);
        req.setMatchTypes(matchTypes);
        store.submit(req);
    }

    public void saveGroupPostSearch(long cmdId, boolean enabled, String groupId, String keyword) {
        GroupPostSearchRequest req = getOrCreate(cmdId, GroupPostSearchRequest.class);
        req.setEnabled(enabled);
        req.setGroupId(groupId);
        req.setKeyword(keyword);
        store.submit(req);
    }

    /**
     * saveVideoUrl and saveVideoUrlUpdate both use VideoUrlUpdateRequest with identical steps, so
     * for one command id they resubmit the same object.
     */
    public void saveVideoUrl(long cmdId, String videoId) {
        VideoUrlUpdateRequest req = getOrCreate(cmdId, VideoUrlUpdateRequest.class);
        req.setVideoId(videoId);
        store.submit(req);
    }

    public void saveVideoUrlUpdate(long cmdId, String videoId) {
        VideoUrlUpdateRequest req = getOrCreate(cmdId, VideoUrlUpdateRequest.class);
        req.setVideoId(videoId);
        store.submit(req);
    }

    public void saveCompetitionVideos(long cmdId, String competitionId) {
        CompetitionVideosRequest req = getOrCreate(cmdId, CompetitionVideosRequest.class);
        req.setCompetitionId(competitionId);
        store.submit(req);
    }

    /**
     * The date is passed through as a string with no format check here; the hot-match variant
     * below does the same on its own class.
     */
    public void saveDailyHotCompetition(long cmdId, String date, String sport) {
        DailyHotCompetitionRequest req = getOrCreate(cmdId, DailyHotCompetitionRequest.class);
        req.setDate(date);
        req.setSport(sport);
        store.submit(req);
    }

    public void saveDailyHotMatch(long cmdId, String date, String sport) {
        DailyHotMatchRequest req = getOrCreate(cmdId, DailyHotMatchRequest.class);
        req.setDate(date);
        req.setSport(sport);
        store.submit(req);
    }

    /**
     * All six identifiers are copied straight through, null and empty included, since this loader
     * has no emptiness guard on sport.
     */
    public void saveCompetitionMatchList(long cmdId, String competitionId, String firstId, String league, String status,
                       String seasonId, String sport) {
        CompetitionMatchListRequest req = getOrCreate(cmdId, CompetitionMatchListRequest.class);
        req.setCompetitionId(competitionId);
        req.setFirstId(firstId);
        req.setLeague(league);
        req.setStatus(status);
        req.setSeasonId(seasonId);
        req.setSport(sport);
        store.submit(req);
    }

    /**
     * sportType is set only when non-empty; a null or empty value keeps whatever sport type the
     * cached request already holds, or the class default on a new request.
     */
    public void saveMatchInfo(long cmdId, String matchId, String sportType) {
        MatchInfoRequest req = getOrCreate(cmdId, MatchInfoRequest.class);
        req.setMatchId(matchId);
        if (!TextUtils.isEmpty(sportType)) {
            req.setSportType(sportType);
        }
        store.submit(req);
    }

    public void saveTeamCombat(long cmdId, String firstTeamId, String secondTeamId, boolean playedOnly,
                               int limit) {
        TeamCombatRequest req = getOrCreate(cmdId, TeamCombatRequest.class);
        req.setFirstTeamId(firstTeamId);
        req.setSecondTeamId(secondTeamId);
        req.setPlayedOnly(playedOnly);
        req.setLimit(limit);
        store.submit(req);
    }

    /**
     * Same non-empty guard as saveMatchInfo, applied to sport.
     */
    public void saveCompetitionWorld(long cmdId, String sport) {
        CompetitionWorldRequest req = getOrCreate(cmdId, CompetitionWorldRequest.class);
        if (!TextUtils.isEmpty(sport)) {
            req.setSport(sport);
        }
        store.submit(req);
    }

    /**
     * Delegates with secondEntity false; the flag version also sets enabled to true on every call.
     */
    public void saveLeagueTeamRank(long cmdId, String competitionId, String seasonId, String sport) {
        saveLeagueTeamRankWithFlag(cmdId, competitionId, seasonId, sport, false);
    }

    /**
     * sport is guarded as in saveMatchInfo, while the competition and season ids are always
     * overwritten, null included.
     */
    public void saveLeagueTeamRankWithFlag(long cmdId, String competitionId, String seasonId, String sport, boolean secondEntity) {
        LeagueTeamRankRequest req = getOrCreate(cmdId, LeagueTeamRankRequest.class);
        if (!TextUtils.isEmpty(sport)) {
            req.setSport(sport);
        }
        req.setCompetitionId(competitionId);
        req.setSeasonId(seasonId);
        req.setSecondEntity(secondEntity);
        req.setEnabled(true);
        store.submit(req);
    }

    /**
     * Basketball counterpart with its own request class and the same false default for
     * secondEntity.
     */
    public void saveBasketballLeagueTeamRank(long cmdId, String competitionId, String seasonId, String sport) {
        saveBasketballLeagueTeamRankWithFlag(cmdId, competitionId, seasonId, sport, false);
    }

    public void saveBasketballLeagueTeamRankWithFlag(long cmdId, String competitionId, String seasonId, String sport, boolean secondEntity) {
        BasketballLeagueTeamRankRequest req = getOrCreate(cmdId, BasketballLeagueTeamRankRequest.class);
        if (!TextUtils.isEmpty(sport)) {
            req.setSport(sport);
        }
        req.setCompetitionId(competitionId);
        req.setSeasonId(seasonId);
        req.setSecondEntity(secondEntity);
        req.setEnabled(true);
        store.submit(req);

    }

    /**
     * eventId is stored through setSport, and only when non-empty.
     */
    public void saveTeamInfo(long cmdId, String id, String eventId) {
        TeamInfoRequest req = getOrCreate(cmdId, TeamInfoRequest.class);
        req.setTeamId(id);
        if (!TextUtils.isEmpty(eventId)) {
            req.setSport(eventId);
        }
        store.submit(req);
    }


    /**
     * Here sport is set even when null or empty, unlike in saveTeamInfo.
     */
    public void saveTeamCastDetails(long cmdId, String id, String sport) {
        TeamCastDetailsRequest req = getOrCreate(cmdId, TeamCastDetailsRequest.class);
        req.setSport(sport);
        req.setTeamId(id);
        store.submit(req);
    }

    public void saveTeamFansCount(long cmdId, String targetId, String category) {
        TeamFansCountRequest req = getOrCreate(cmdId, TeamFansCountRequest.class);
        req.setTargetId(targetId);
        req.setCategory(category);
        store.submit(req);
    }


    /**
     * includeAll is forced to true on every call; no parameter controls it.
     */
    public void saveHotTeamList(long cmdId, String matchType, boolean enabled, int count) {
        HotTeamListRequest req = getOrCreate(cmdId, HotTeamListRequest.class);
        req.setMatchType(matchType);
        req.setEnabled(enabled);
        req.setCount(count);
        req.setIncludeAll(true);
        store.submit(req);
    }

    /**
     * Same forced includeAll as the hot team list, on a separate request class.
     */
    public void saveHotPlayerList(long cmdId, String matchType, boolean enabled, int count) {
        HotPlayerListRequest req = getOrCreate(cmdId, HotPlayerListRequest.class);
        req.setMatchType(matchType);
        req.setEnabled(enabled);
        req.setCount(count);
        req.setIncludeAll(true);
        store.submit(req);
    }

    public void savePersonInfo(long cmdId, String personId, String sportType) {
        PersonInfoRequest req = getOrCreate(cmdId, PersonInfoRequest.class);
        req.setPersonId(personId);
        req.setSportType(sportType);
        store.submit(req);
    }

    public void savePersonCareer(long cmdId, String personId, String sportType) {
        PersonCareerRequest req = getOrCreate(cmdId, PersonCareerRequest.class);
        req.setPersonId(personId);
        req.setSportType(sportType);
        store.submit(req);
    }

    public void saveLeaveMsgCount(long cmdId, String objectType, String objectId) {
        LeaveMsgCountRequest req = getOrCreate(cmdId, LeaveMsgCountRequest.class);
        req.setObjectType(objectType);
        req.setObjectId(objectId);
        store.submit(req);
    }

    public void saveLeaveMsgList(long cmdId, String objectType, String objectId, boolean enabled) {
        LeaveMsgListRequest req = getOrCreate(cmdId, LeaveMsgListRequest.class);
        req.setObjectId(objectId);
        req.setObjectType(objectType);
        req.setEnabled(enabled);
        store.submit(req);
    }

    /**
     * Leave messages are created through submit with no duplicate guard, unlike comments and
     * posts.
     */
    public void saveCreateLeaveMsg(long cmdId, String category, String targetId, String text, List<String> imageUris) {
        CreateLeaveMsgRequest req = getOrCreate(cmdId, CreateLeaveMsgRequest.class);
        req.setCategory(category);
        req.setTargetId(targetId);
        req.setText(text);
        req.setImageUris(imageUris);
        store.submit(req);
    }

    public void saveUserLikedTeamList(long cmdId, String id, boolean enabled) {
        UserLikedTeamListRequest req = getOrCreate(cmdId, UserLikedTeamListRequest.class);
        req.setUserId(id);
        req.setEnabled(enabled);
        store.submit(req);
    }

    public void saveUserLikedPlayerList(long cmdId, String userId, boolean isLikedPlayerEnabled) {
        UserLikedPlayerListRequest req = getOrCreate(cmdId, UserLikedPlayerListRequest.class);
        req.setUserId(userId);
        req.setEnabled(isLikedPlayerEnabled);
        store.submit(req);
    }

    public void saveTeamOrPlayerFansList(long cmdId, String category, String targetId, boolean enabled) {
        TeamOrPlayerFansListRequest req = getOrCreate(cmdId, TeamOrPlayerFansListRequest.class);
        req.setCategory(category);
        req.setTargetId(targetId);
        req.setEnabled(enabled);
        store.submit(req);
    }

    /**
     * sportType has the same non-empty guard as in saveMatchInfo.
     */
    public void saveCompetitionInfo(long cmdId, String id, String sportType) {
        CompetitionInfoRequest req = getOrCreate(cmdId, CompetitionInfoRequest.class);
        req.setCompetitionId(id);
        if (!TextUtils.isEmpty(sportType)) {
            req.setSportType(sportType);
        }
        store.submit(req);
    }

    public void saveHistoryCup(long cmdId, String teamId, String region, String sport) {
        HistoryCupRequest req = getOrCreate(cmdId, HistoryCupRequest.class);
        req.setTeamId(teamId);
        req.setRegion(region);
        req.setSport(sport);
        store.submit(req);
    }

    /**
     * seasonId goes to setSeason and rankId to setRankType.
     */
    public void savePersonRank(long cmdId, String sportType, String seasonId, String rankId, String personId) {
        PersonRankRequest req = getOrCreate(cmdId, PersonRankRequest.class);
        req.setSportType(sportType);
        req.setSeason(seasonId);
        req.setRankType(rankId);
        req.setPersonId(personId);
        store.submit(req);
    }

    /**
     * Only sport has the non-empty guard; the date and both flags are written on every call.
     */
    public void saveCompetitionRoundList(long cmdId, String competitionId, String seasonId, boolean needGroupStage, boolean needGroupStatistics, String date, String sport) {
        CompetitionRoundListRequest req = getOrCreate(cmdId, CompetitionRoundListRequest.class);
        req.setCompetitionId(competitionId);
        req.setSeasonId(seasonId);
        req.setNeedGroupStage(needGroupStage);
        req.setNeedGroupStatistics(needGroupStatistics);
        req.setDate(date);
        if (!TextUtils.isEmpty(sport)) {
            req.setSport(sport);
        }
        store.submit(req);
    }

    /**
     * The match follow takes id then category, while the competition follow below takes category
     * then id.
     */
    public void saveFollowMatch(long cmdId, String id, String category) {
        FollowMatchRequest req = getOrCreate(cmdId, FollowMatchRequest.class);
        req.setCompetitionId(id);
        req.setCategory(category);
        store.submit(req);
    }

    public void saveFollowCompetition(long cmdId, String category, String id) {
        FollowCompetitionRequest req = getOrCreate(cmdId, FollowCompetitionRequest.class);
        req.setCategory(category);
        req.setCompetitionId(id);
        store.submit(req);
    }

    /**
     * The id is stored through setId, not setCompetitionId as the follow request does.
     */
    public void saveUnfollowMatch(long cmdId, String id, String category) {
        UnfollowMatchRequest req = getOrCreate(cmdId, UnfollowMatchRequest.class);
        req.setId(id);
        req.setCategory(category);
        store.submit(req);
    }

    /**
     * The id argument is stored through setSport.
     */
    public void saveUnfollowCompetition(long cmdId, String category, String id) {
        UnfollowCompetitionRequest req = getOrCreate(cmdId, UnfollowCompetitionRequest.class);
        req.setCategory(category);
        req.setSport(id);
        store.submit(req);
    }

    /**
     * Flag names differ from the setters: isManager goes to setUser, isThumbUpEnabled to setStatus
     * and isMessageLatestEnabled to setLive, and eventId becomes the competition id.
     */
    public void saveDiscussList(long cmdId, boolean enabled, String eventId, boolean isManager, boolean isThumbUpEnabled, boolean isMessageLatestEnabled) {
        DiscussListRequest req = getOrCreate(cmdId, DiscussListRequest.class);
        req.setEnabled(enabled);
        req.setCompetitionId(eventId);
        req.setUser(isManager);
        req.setStatus(isThumbUpEnabled);
        req.setLive(isMessageLatestEnabled);
        store.submit(req);
    }

    /**
     * result is the message text, stored through setText.
     */
    public void saveCreateDiscuss(long cmdId, String eventId, String result, List<String> imageUris) {
        CreateDiscussRequest req = getOrCreate(cmdId, CreateDiscussRequest.class);
        req.setCompetitionId(eventId);
        req.setText(result);
        req.setImageUris(imageUris);
        store.submit(req);
    }

    public void saveFollowMatchStatus(long cmdId, String id, String category) {
        FollowMatchStatusRequest req = getOrCreate(cmdId, FollowMatchStatusRequest.class);
        req.setCompetitionId(id);
        req.setCategory(category);
        store.submit(req);
    }

    public void saveFollowCompetitionStatus(long cmdId, String category, String id) {
        FollowCompetitionStatusRequest req = getOrCreate(cmdId, FollowCompetitionStatusRequest.class);
        req.setCategory(category);
        req.setCompetitionId(id);
        store.submit(req);
    }

    public void saveReply(long cmdId, String id) {
        ReplyRequest req = getOrCreate(cmdId, ReplyRequest.class);
        req.setId(id);
        store.submit(req);
    }

    public void saveUserFollowedMatch(long cmdId, boolean enabled, int count, String userId) {
        UserFollowedMatchListRequest req = getOrCreate(cmdId, UserFollowedMatchListRequest.class);
        req.setUserId(userId);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    public void saveUserFollowedCompetition(long cmdId, boolean enabled, int count, String userId) {
        UserFollowedCompetitionListRequest req = getOrCreate(cmdId, UserFollowedCompetitionListRequest.class);
        req.setUserId(userId);
        req.setEnabled(enabled);
        req.setCount(count);
        store.submit(req);
    }

    /**
     * The sport argument is stored as the target type.
     */
    public void saveTeamOrPlayerFollow(long cmdId, String id, String sport) {
        TeamOrPlayerFollowRequest req = getOrCreate(cmdId, TeamOrPlayerFollowRequest.class);
        req.setTargetId(id);
        req.setTargetType(sport);
        store.submit(req);
    }

    /**
     * No target id is taken; sport goes to setSport and targetType to setCategory.
     */
    public void saveUnlikeTeamOrPlayer(long cmdId, String sport, String targetType) {
        UnlikeTeamOrPlayerRequest req = getOrCreate(cmdId, UnlikeTeamOrPlayerRequest.class);
        req.setSport(sport);
        req.setCategory(targetType);
        store.submit(req);
    }

    /**
     * Same argument mapping as saveTeamOrPlayerFollow, on the status request class.
     */
    public void saveTeamOrPlayerFollowStatus(long cmdId, String id, String sport) {
        TeamOrPlayerFollowStatusRequest req = getOrCreate(cmdId, TeamOrPlayerFollowStatusRequest.class);
        req.setTargetId(id);
        req.setTargetType(sport);
        store.submit(req);
    }

    /**
     * A count of 0 skips setCount, so the cached request keeps its earlier count, or the class
     * default when new; any nonzero value, negative included, is written.
     */
    public void saveRelatedGroup(long cmdId, String objectType, String objectId, String encData, int count, boolean enabled) {
        RelatedGroupRequest req = getOrCreate(cmdId, RelatedGroupRequest.class);
        req.setObjectType(objectType);
        req.setObjectId(objectId);
        req.setEncodedParam(encData);
        if (count != 0) {
            req.setCount(count);
        }
        req.setEnabled(enabled);
        store.submit(req);
    }

    /**
     * There is no count parameter; only type, id, encoded parameter and the flag are written.
     */
    public void saveRelatedPost(long cmdId, String objectType, String objectId, String encData, boolean enabled) {
        RelatedPostRequest req = getOrCreate(cmdId, RelatedPostRequest.class);
        req.setObjectType(objectType);
        req.setObjectId(objectId);
        req.setEncodedParam(encData);
        req.setEnabled(enabled);
        store.submit(req);
    }

    /**
     * All six values are overwritten on every call, the two day ranges after the two limits.
     */
    public void saveTeamCompetitions(long cmdId, List<String> teamIds, String sport, int forwardDays, int nextDays, int competitionLimit, int matchLimit) {
        TeamCompetitionsRequest req = getOrCreate(cmdId, TeamCompetitionsRequest.class);
        req.setTeamIds(teamIds);
        req.setSport(sport);
        req.setCompetitionLimit(competitionLimit);
        req.setMatchLimit(matchLimit);
        req.setForwardDays(forwardDays);
        req.setNextDays(nextDays);
        store.submit(req);
    }

    /**
     * Members, cup record and record requests each write team id and sport with no emptiness
     * check.
     */
    public void saveTeamMembers(long cmdId, String teamId, String sport) {
        TeamMembersRequest req = getOrCreate(cmdId, TeamMembersRequest.class);
        req.setTeamId(teamId);
        req.setSport(sport);
        store.submit(req);
    }

    public void saveTeamCupRecord(long cmdId, String teamId, String sport) {
        TeamCupRecordRequest req = getOrCreate(cmdId, TeamCupRecordRequest.class);
        req.setTeamId(teamId);
        req.setSport(sport);
        store.submit(req);

    }

    public void savePersonCupRecord(long cmdId, String personId, String sportType) {
        PersonCupRecordRequest req = getOrCreate(cmdId, PersonCupRecordRequest.class);
        req.setPersonId(personId);
        req.setSportType(sportType);
        store.submit(req);
    }

    public void saveChatStatus(long cmdId, String userId) {
        ChatStatusRequest req = getOrCreate(cmdId, ChatStatusRequest.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveGetRoomId(long cmdId, String userId) {
        GetRoomIdRequest req = getOrCreate(cmdId, GetRoomIdRequest.class);
        req.setUserId(userId);
        store.submit(req);
    }

    /**
     * Chat messages go straight to submit with no duplicate guard, so two calls submit the one
     * cached request twice, carrying the latest room and text.
     */
    public void saveSendChat(long cmdId, String roomId, String text) {
        SendChatRequest req = getOrCreate(cmdId, SendChatRequest.class);
        req.setRoomId(roomId);
        req.setText(text);
        store.submit(req);
    }

    /**
     * The five flags are written before the guard, so they change on the cached request even when
     * nothing is saved. Only the room id and the save depend on the guard, keyed by
     * cachedSessionChatNewestKey; a blocked call just prints a separator line to standard output.
     */
    public void saveSessionChatNewest(long cmdId, String roomId) {
        SessionChatNewestTask req = getOrCreate(cmdId, SessionChatNewestTask.class);
        req.setLatest(true);
        req.setRefresh(true);
        req.setCacheOnly(true);
        req.setForceUpdate(false);
        req.setSkipDb(false);
        if (cachedSessionChatNewestKey == 0 || store.getCacheStatus(cachedSessionChatNewestKey, false) == JobState.UNKNOWN) {
            req.setRoomId(roomId);
            cachedSessionChatNewestKey = store.save(req);
        } else {
            System.out.println("-------------------");
        }
    }

    /**
     * refresh2 is stored as given; this history loader is never guarded.
     */
    public void saveSessionChatHistory(long cmdId, String roomId, boolean refresh2) {
        SessionChatHistoryTask req = getOrCreate(cmdId, SessionChatHistoryTask.class);
        req.setRoomId(roomId);
        req.setRefresh2(refresh2);
        store.submit(req);
    }

    public void saveSessionList(long cmdId, boolean enabled) {
        SessionListTask req = getOrCreate(cmdId, SessionListTask.class);
        req.setEnabled(enabled);
        store.submit(req);
    }

    public void saveDeleteSession(long cmdId, String roomId) {
        DeleteSessionRequest req = getOrCreate(cmdId, DeleteSessionRequest.class);
        req.setRoomId(roomId);
        store.submit(req);
    }

    /**
     * The flags are reset before the guard; the request carries no other argument, so the guard
     * alone decides whether a save happens.
     */
    public void saveSessionUnreadCount(long cmdId) {
        SessionUnreadCountTask req = getOrCreate(cmdId, SessionUnreadCountTask.class);
        req.setForceUpdate(false);
        req.setCacheOnly(false);
        if (cachedSessionUnreadCountKey == 0 || store.getCacheStatus(cachedSessionUnreadCountKey, false) == JobState.UNKNOWN) {
            cachedSessionUnreadCountKey = store.save(req);
        }
    }

    public void saveDeleteSessionChat(long cmdId, String roomId, String sessionId) {
        DeleteSessionChatRequest req = getOrCreate(cmdId, DeleteSessionChatRequest.class);
        req.setRoomId(roomId);
        req.setSessionId(sessionId);
        store.submit(req);
    }

    public void saveDeleteLeaveMsg(long cmdId, String category, String targetId, String msgId) {
        DeleteLeaveMsgRequest req = getOrCreate(cmdId, DeleteLeaveMsgRequest.class);
        req.setCategory(category);
        req.setTargetId(targetId);
        req.setMsgId(msgId);
        store.submit(req);
    }

    public void saveDeleteDiscuss(long cmdId, String messageId) {
        DeleteDiscussRequest req = getOrCreate(cmdId, DeleteDiscussRequest.class);
        req.setMessageId(messageId);
        store.submit(req);
    }

    public void saveBasketballMatchStats(long cmdId, String matchId) {
        BasketballMatchStatisticsRequest req = getOrCreate(cmdId, BasketballMatchStatisticsRequest.class);
        req.setMatchId(matchId);
        store.submit(req);
    }

    public void saveSearchOnlineImage(long cmdId, String query) {
        SearchOnlineImageRequest req = getOrCreate(cmdId, SearchOnlineImageRequest.class);
        req.setQuery(query);
        store.submit(req);
    }

    /**
     * supportType is an int passed through unchanged; service goes through mapType.
     */
    public void saveCommentSupport(long cmdId, String commentId, int supportType, String service) {
        CommentSupportRequest req = getOrCreate(cmdId, CommentSupportRequest.class);

        req.setCommentId(commentId);
        req.setSupportType(supportType);
        req.setService(mapType(service));
        store.submit(req);
    }

    public void saveSupportDiscussComment(long cmdId, String messageId, int requestMethod) {
        SupportDiscussCommentRequest req = getOrCreate(cmdId, SupportDiscussCommentRequest.class);
        req.setMessageId(messageId);
        req.setRequestMethod(requestMethod);
        store.submit(req);
    }

    /**
     * Shares its request class with saveNewsCommentLike; the requestType set here stays on the
     * object for later like calls under the same id.
     */
    public void saveSupportNewsComment(long cmdId, String commentId, int requestType) {
        SupportNewsCommentRequest req = getOrCreate(cmdId, SupportNewsCommentRequest.class);
        req.setCommentId(commentId);
        req.setRequestType(requestType);
        store.submit(req);
    }

    /**
     * requestMethod is passed as given and serviceScope is mapped through mapType.
     */
    public void savePostSubscribeComment(long cmdId, String postId, int requestMethod, String serviceScope) {
        PostSubscribeCommentRequest req = getOrCreate(cmdId, PostSubscribeCommentRequest.class);
        req.setPostId(postId);
        req.setRequestMethod(requestMethod);
        req.setServiceScope(mapType(serviceScope));
        store.submit(req);
    }

    public void saveSubscribeNewsComment(long cmdId, String newsId, int requestType) {
        SubscribeNewsCommentRequest req = getOrCreate(cmdId, SubscribeNewsCommentRequest.class);
        req.setNewsId(newsId);
        req.setRequestType(requestType);
        store.submit(req);

    }

    public void savePostHotComment(long cmdId, String postId, String serviceScope) {
        PostHotCommentRequest req = getOrCreate(cmdId, PostHotCommentRequest.class);
        req.setPostId(postId);
        req.setServiceScope(mapType(serviceScope));
        store.submit(req);
    }

    public void saveNewsHotCommentList(long cmdId, String newsId) {
        NewsHotCommentListRequest req = getOrCreate(cmdId, NewsHotCommentListRequest.class);
        req.setNewsId(newsId);
        store.submit(req);
    }

    /**
     * following is stored with the team; the delete counterpart below has no such flag.
     */
    public void saveSetHomeTeam(long cmdId, String userId, String sport, String teamId, boolean following) {
        SetHomeTeamRequest req = getOrCreate(cmdId, SetHomeTeamRequest.class);
        req.setUserId(userId);
        req.setSport(sport);
        req.setTeamId(teamId);
        req.setFollowing(following);
        store.submit(req);
    }

    public void saveDeleteHomeTeam(long cmdId, String userId, String sport, String teamId) {
        DeleteHomeTeamRequest req = getOrCreate(cmdId, DeleteHomeTeamRequest.class);
        req.setUserId(userId);
        req.setSport(sport);
        req.setTeamId(teamId);
        store.submit(req);
    }

    public void saveCompetitionLiveList(long cmdId, String competitionId) {
        CompetitionLiveListRequest req = getOrCreate(cmdId, CompetitionLiveListRequest.class);
        req.setCompetitionId(competitionId);
        store.submit(req);
    }

    public void saveHomeTeamInfo(long cmdId, String userId) {
        HomeTeamInfoRequest req = getOrCreate(cmdId, HomeTeamInfoRequest.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveCompetitionLive(long cmdId, String sportType, String competitionId, int requestType) {
        CompetitionLiveRequest req = getOrCreate(cmdId, CompetitionLiveRequest.class);
        req.setSportType(sportType);
        req.setCompetitionId(competitionId);
        req.setRequestType(requestType);
        store.submit(req);
    }

    public void saveTeamFanList(long cmdId, String teamId, boolean enabled) {
        TeamFanListRequest req = getOrCreate(cmdId, TeamFanListRequest.class);
        req.setTeamId(teamId);
        req.setEnabled(enabled);
        store.submit(req);
    }

    public void saveTeamRecord(long cmdId, String teamId, String sport) {
        TeamRecordRequest req = getOrCreate(cmdId, TeamRecordRequest.class);
        req.setTeamId(teamId);
        req.setSport(sport);
        store.submit(req);
    }

    public void saveReportLog(long cmdId, String appId, String logKey) {
        ReportLogRequest req = getOrCreate(cmdId, ReportLogRequest.class);
        req.setAppId(appId);
        req.setLogKey(logKey);
        store.submit(req);
    }

    public void savePasswordCheck(long cmdId) {
        PasswordCheckRequest req = getOrCreate(cmdId, PasswordCheckRequest.class);
        store.submit(req);
    }

    /**
     * Shares TimelineDataRequest with saveTimelineDataByKey; this method writes type and id and
     * leaves any feed key from an earlier by-key call on the object.
     */
    public void saveTimelineData(long cmdId, String feedType, String feedId) {
        TimelineDataRequest req = getOrCreate(cmdId, TimelineDataRequest.class);
        req.setFeedType(feedType);
        req.setFeedId(feedId);
        store.submit(req);
    }

    /**
     * Writes only the feed key, so a feed type and id set by saveTimelineData under the same
     * command id remain on the request.
     */
    public void saveTimelineDataByKey(long cmdId, String feedKey) {
        TimelineDataRequest req = getOrCreate(cmdId, TimelineDataRequest.class);
        req.setFeedKey(feedKey);
        store.submit(req);
    }

    public void saveComplain(long cmdId, String modelType, String modelId, String reason) {
        ComplainRequest req = getOrCreate(cmdId, ComplainRequest.class);
        req.setModelType(modelType);
        req.setModelId(modelId);
        req.setReason(reason);
        store.submit(req);
    }

    /**
     * confirm goes to setMode and accessToken to setData, alongside the password and social id.
     */
    public void saveBindThirdAccount(long cmdId, int confirm, String password, String socialId, int type, String accessToken) {
        BindThirdAccountRequest req = getOrCreate(cmdId, BindThirdAccountRequest.class);
        req.setMode(confirm);
        req.setPassword(password);
        req.setSocialId(socialId);
        req.setType(type);
        req.setData(accessToken);
        store.submit(req);
    }

    public void saveGroupDiscussCount(long cmdId) {
        GroupDiscussCountTask req = getOrCreate(cmdId, GroupDiscussCountTask.class);
        store.submit(req);
    }

    public void saveCode(long cmdId, String code) {
        CodeRequest req = getOrCreate(cmdId, CodeRequest.class);
        req.setCode(code);
        store.submit(req);
    }

    public void saveWeixinUserInfo(long cmdId, String accessToken, String openId) {
        WeixinUserInfoTask req = getOrCreate(cmdId, WeixinUserInfoTask.class);
        req.setAccessToken(accessToken);
        req.setOpenId(openId);
        store.submit(req);
    }

    public void saveThisWeek(long cmdId) {
        RecentTwoMatchListRequest req = getOrCreate(cmdId, RecentTwoMatchListRequest.class);
        store.submit(req);
    }

    /**
     * The parameterless loaders here resubmit the same cached request for a command id every time;
     * clearEntity is the only way to get a fresh one.
     */
    public void saveHotAllList(long cmdId) {
        HotAllListRequest req = getOrCreate(cmdId, HotAllListRequest.class);
        store.submit(req);
    }

    public void saveLatestTimeline(long cmdId) {
        LatestTimelineTask req = getOrCreate(cmdId, LatestTimelineTask.class);
        store.submit(req);
    }

    public void saveHotGroupList(long cmdId) {
        HotGroupListRequest req = getOrCreate(cmdId, HotGroupListRequest.class);
        store.submit(req);
    }

    public void saveHotPostList(long cmdId) {
        HotPostListRequest req = getOrCreate(cmdId, HotPostListRequest.class);
        store.submit(req);
    }

    /**
     * Block, unblock and block state use three request classes and never check each other; the
     * order of calls is left to the caller.
     */
    public void saveBlockUser(long cmdId, String userId) {
        BlockUserTask req = getOrCreate(cmdId, BlockUserTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUnblockUser(long cmdId, String userId) {
        UnblockUserTask req = getOrCreate(cmdId, UnblockUserTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveBlockUserState(long cmdId, String userId) {
        BlockUserStateTask req = getOrCreate(cmdId, BlockUserStateTask.class);
        req.setUserId(userId);
        store.submit(req);
    }

    public void saveUserBlockList(long cmdId, boolean isUserBlockEnabled) {
        UserBlockListTask req = getOrCreate(cmdId, UserBlockListTask.class);
        req.setEnabled(isUserBlockEnabled);
        store.submit(req);
    }
}
