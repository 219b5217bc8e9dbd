/*
 * Holds the shared string keys and values and the small int codes that other classes read as
 * public static members, with no instance needed. Most are final compile-time constants, so
 * readers compile the literal in, and changing one means rebuilding every class that reads it. The
 * group from postIdKey down is plain static Strings that any code can reassign at runtime, and
 * each read sees the latest assignment. Several names share one value, so equals cannot tell them
 * apart.
 */
package unnamed;

public class AppConstants {
    /**
     * Keys here are lower-case snake-case strings, and equals is case-sensitive, so "Ball_Type"
     * would not match BALL_TYPE.
     */
    public static final String BALL_TYPE = "ball_type";
    public static final String TEAM_ID = "team_id";
    public static final String TEAM_NAME = "team_name";
    public static final String TEAM_URI = "team_uri";
    public static final String PERSON_ID = "person_id";
    public static final String PERSON_NAME = "person_name";
    /**
     * VALUE_ONE/VALUE_TWO and FLAG_ONE/FLAG_TWO below hold the same numbers, 1 and 2, so a stored
     * int cannot show which pair it came from.
     */
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public static final String SUPPORT = "support";
    /**
     * Same text, "group", as GROUP and groupValue further down, so all three are interchangeable
     * as map keys or in equals tests.
     */
    public static final String GROUP_TYPE = "group";
    public static final String FOLLOWING = "following";
    public static final String COMPETITION = "competition";
    public static final String VIDEO = "video";
    public static final String IMAGE = "image";
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    /**
     * Concatenating a base string with these gives forms such as "abc" + AVATAR_SUFFIX =
     * "abc-avatar140" and "abc" + POST_SUFFIX = "abc-post120".
     */
    public static final String AVATAR_SUFFIX = "-avatar140";
    public static final String POST_SUFFIX = "-post120";
    /**
     * Dotted type strings in the form source.object.action; "group.post.comment" is a prefix of
     * "group.post.comment.mention", so a startsWith test on the shorter would also match the
     * longer, and exact equals is needed to tell them apart.
     */
    public static final String GROUP_POST_SUPPORT = "group.post.support";
    public static final String GROUP_POST_COMMENT = "group.post.comment";
    public static final String GROUP_POST_COMMENT_MENTION = "group.post.comment.mention";
    public static final String GROUP_POST_MENTION = "group.post.mention";
    public static final String GROUP_POST_REMOVED = "group.post.removed";
    public static final String SHAREDATA_POST_SUPPORT = "sharedata.post.support";
    public static final String SHAREDATA_POST_COMMENT = "sharedata.post.comment";
    public static final String SHAREDATA_POST_COMMENT_MENTION = "sharedata.post.comment.mention";
    public static final String LOCALE_CN = "cn";
    public static final String COMMENT_CREATOR = "comment_creator";
    public static final String POST_CREATOR = "post_creator";
    public static final String GROUP_CREATOR = "group_creator";
    public static final String GROUP_MANAGER = "group_manager";
    /**
     * Four distinct final ints, 1001 to 1004, usable as case labels in a switch over an int.
     */
    public static final int CODE_1001 = 1001;
    public static final int CODE_1002 = 1002;
    public static final int CODE_1003 = 1003;
    public static final int CODE_1004 = 1004;
    /**
     * The TYPE_ values and the BIG_PICTURE_ values below are distinct strings within each group,
     * so a string switch can list each group's members as case labels.
     */
    public static final String TYPE_SUPPORT = "type_support";
    public static final String TYPE_COMMENT_COUNT = "type_comment_count";
    public static final String TYPE_COMMENTED = "type_commented";
    public static final String TYPE_COLLECT = "type_collect";
    public static final String BIG_PICTURE_SAVE = "big_picture_save";
    public static final String BIG_PICTURE_DELETE = "big_picture_delete";
    public static final String BIG_PICTURE_APPLY = "big_picture_apply";
    public static final String BIG_PICTURE_NONE = "big_picture_none";

    /**
     * Room strings in the same dotted form as the post types above, with "competition.room" as the
     * shared prefix.
     */
    public static final String COMPETITION_ROOM_LIVE = "competition.room.live";
    public static final String COMPETITION_ROOM_STATUS = "competition.room.status";
    public static final String COMPETITION_ROOM_USER = "competition.room.user";
    /**
     * Lower-case status words, matched only by exact equals: "Playing" or "PLAYING" would not
     * equal PLAYING.
     */
    public static final String PLAYED = "played";
    public static final String PLAYING = "playing";
    public static final String FIXTURE = "fixture";
    public static final String POSTPONED = "postponed";
    public static final String SUSPENDED = "suspended";
    /**
     * MATCH_READY_START, MATCH_START and MATCH_END hold the same text as MATCH_READY_START_KEY,
     * MATCH_START_KEY and MATCH_END_KEY further down, so either name yields the same string.
     */
    public static final String MATCH_READY_START = "match_ready_start";
    public static final String MATCH_START = "match_start";
    /**
     * The sharedata and competition post types repeat the group.post pattern above with a
     * different first segment; a test on the last segment alone, such as ".mention", would match
     * across all three sources.
     */
    public static final String SHAREDATA_POST_MENTION = "sharedata.post.mention";
    public static final String SHAREDATA_POST_REMOVED = "sharedata.post.removed";
    public static final String COMPETITION_POST_MENTION = "competition.post.mention";
    public static final String COMPETITION_POST_COMMENT = "competition.post.comment";
    public static final String COMPETITION_POST_COMMENT_MENTION = "competition.post.comment.mention";
    public static final String COMPETITION_POST_SUPPORT = "competition.post.support";
    public static final String COMPETITION_POST_REMOVED = "competition.post.removed";
    public static final String USER_FOLLOW = "user.follow";
    public static final String GROUP_CREATE = "group.create";
    public static final String GROUP_MEMBER_INVITED = "group.member.invited";
    public static final String GROUP_MANAGER_ADDED = "group.manager.added";
    public static final String COMPETITION_ROOM_COMMENT_MENTION = "competition.room.comment.mention";
    /**
     * Unlike its neighbours this value begins with a "data." segment, so splitting it on dots
     * gives four parts instead of three.
     */
    public static final String MSG_BOARD_MESSAGE_MENTION = "data.msg_board.message.mention";
    /**
     * Comment-support types all end in ".comment.support"; the message-board one writes msg_board
     * with an underscore, not msgboard as in the *MsgboardCommentKey fields below.
     */
    public static final String GROUP_COMMENT_SUPPORT = "group.comment.support";
    public static final String COMPETITION_COMMENT_SUPPORT = "competition.comment.support";
    public static final String NEWS_COMMENT_SUPPORT = "news.comment.support";
    public static final String ROOM_COMMENT_SUPPORT = "room.comment.support";
    public static final String MSG_BOARD_COMMENT_SUPPORT = "msg_board.comment.support";
    public static final String SHAREDATA_COMMENT_SUPPORT = "sharedata.comment.support";
    /**
     * Subscription types all end in ".post.comment.subscription" and differ only in their first
     * segment.
     */
    public static final String GROUP_POST_COMMENT_SUBSCRIPTION = "group.post.comment.subscription";
    public static final String COMPETITION_POST_COMMENT_SUBSCRIPTION = "competition.post.comment.subscription";
    public static final String NEWS_POST_COMMENT_SUBSCRIPTION = "news.post.comment.subscription";
    public static final String SHAREDATA_POST_COMMENT_SUBSCRIPTION = "sharedata.post.comment.subscription";
    public static final int LIMIT_20000 = 20000;
    /**
     * User-facing Chinese text saying the network seems to have a problem and asking the user to
     * check it and try again.
     */
    public static final String ERROR_MESSAGE_TEXT = "网络好像有点问题，请检查网络后再尝试";
    public static final int CODE_101 = 101;
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String EP = "ep";
    public static final String SUBSTITUTIONS = "substitutions";
    public static final String BOOKINGS = "bookings";
    /**
     * Same text as MATCH_START above, so a string switch may not list both as case labels:
     * duplicate case values do not compile.
     */
    public static final String MATCH_START_KEY = "match_start";
    public static final String MATCH_READY_START_KEY = "match_ready_start";
    public static final String GO_BACK_AFTER_LOGIN = "GoBackAfterLogin";
    public static final String GO_BACK = "GoBack";
    public static final String MODEL_NAME = "model_name";
    public static final String MODEL_URI = "model_uri";
    public static final String MODEL_ID = "model_id";
    public static final String KEYWORD = "keyword";
    public static final String INDEX = "index";
    public static final String MATCH_END = "match_end";
    public static final String SUBSTITUTION = "substitution";
    public static final String BOOKING = "booking";
    public static final String GOAL = "goal";
    public static final String EXTRA = "extra";
    /**
     * Event codes are short upper-case strings compared as given; EVENT_PS, EVENT_PSG and
     * EVENT_PSM share the "PS" prefix, so prefix tests would mix them up.
     */
    public static final String EVENT_AS = "AS";
    public static final String EVENT_L = "L";
    public static final String EVENT_OG = "OG";
    public static final String EVENT_PG = "PG";
    public static final String EVENT_PS = "PS";
    public static final String EVENT_PSG = "PSG";
    public static final String EVENT_PSM = "PSM";
    public static final String EVENT_RC = "RC";
    public static final String EVENT_SI = "SI";
    public static final String EVENT_SO = "SO";
    public static final String EVENT_SUB = "SUB";
    public static final String EVENT_Y2C = "Y2C";
    public static final String EVENT_YC = "YC";
    /**
     * "G" is also the last letter of OG, PG and PSG, so an endsWith("G") test would match all four
     * codes.
     */
    public static final String EVENT_G = "G";
    public static final String EVENT_PM = "PM";
    public static final String MATCH_END_KEY = "match_end";
    /**
     * Same text as GOAL above, just as MATCH_END_KEY equals MATCH_END.
     */
    public static final String GOAL_KEY = "goal";
    /**
     * Parameter names p1 to p4, which differ only in their final digit.
     */
    public static final String PARAM_P1 = "p1";
    public static final String PARAM_P2 = "p2";
    public static final String PARAM_P3 = "p3";
    public static final String PARAM_P4 = "p4";
    public static final String GROUP = "group";
    public static final String COACH = "coach";
    public static final String GOAL_KEEPER = "goal_keeper";
    public static final String PLAYER = "player";
    /**
     * PLAYER is a prefix of PLAYER_A and PLAYER_B, so startsWith(PLAYER) is true for all three.
     */
    public static final String PLAYER_A = "player_a";
    public static final String PLAYER_B = "player_b";
    public static final String POST = "post";
    public static final String NEWS = "news";
    public static final String FOLLOWER = "follower";
    public static final String FANS = "fans";
    public static final String TEAM_OR_PLAYER_FANS = "team_or_player_fans";
    public static final String HOT_GROUP = "hot_group";
    public static final String NEWS_ID = "news_id";
    public static final String COMMENT_ID = "comment_id";
    public static final String TYPE = "type";
    public static final String ID = "id";
    public static final String GENDER = "gender";
    public static final String MATCH_INFO = "matchinfo";
    /**
     * The colon forms below join a category and one of these sport names: "team:" + SOCCER gives
     * exactly TEAM_SOCCER.
     */
    public static final String SOCCER = "soccer";
    public static final String BASKETBALL = "basketball";
    /**
     * ALL_SPORT has no colon form among the values below.
     */
    public static final String ALL_SPORT = "all_sport";
    public static final String COMPETITION_SOCCER = "competition:soccer";
    public static final String COMPETITION_BASKETBALL = "competition:basketball";
    public static final String TEAM_SOCCER = "team:soccer";
    public static final String TEAM_BASKETBALL = "team:basketball";
    public static final String TEAM_MEMBER_SOCCER = "team_member:soccer";
    public static final String TEAM_MEMBER_BASKETBALL = "team_member:basketball";
    /**
     * The competition2 values differ from COMPETITION_SOCCER and COMPETITION_BASKETBALL only by
     * the digit in the prefix.
     */
    public static final String COMPETITION2_SOCCER = "competition2:soccer";
    public static final String COMPETITION2_BASKETBALL = "competition2:basketball";

    /**
     * Not being constant expressions, these cannot be switch case labels, and one reassignment
     * changes the value for every reader in the process.
     */
    public static String postIdKey = "post_id";
    public static String groupIdKey = "group_id";
    public static String userIdKey = "user_id";
    public static String userNameKey = "user_name";
    public static String matchIdKey = "match_id";
    public static String roomIdKey = "room_id";
    public static String competitionIdKey = "competition_id";
    public static String competitionNameKey = "competition_name";
    public static String competitionFormatKey = "competition_format";
    /**
     * cupValue and leagueValue are values, not keys like the fields around them, and each differs
     * from the other.
     */
    public static String cupValue = "cup";
    public static String leagueValue = "league";
    public static String seasonIdKey = "season_id";
    public static String seasonKey = "season";
    public static String matchNameKey = "match_name";
    public static String matchTeamsKey = "match_teams";
    public static String titleKey = "title";
    public static String unreadMsgKey = "unread_msg";
    public static String updatePostKey = "update_post";
    /** Held only by apps signed like this one; the receivers of updatePostKey require it of the sender. */
    public static String appBroadcastPermission = "com.velbetix.ycq.permission.APP_BROADCAST";
    /**
     * updatePostKey and updateMatchKey share the "update_" prefix and differ only in their second
     * word.
     */
    public static String updateMatchKey = "update_match";
    public static String userKey = "user";
    public static String teamKey = "team";
    public static String teamMemberKey = "team_member";
    /**
     * Dotted keys pairing a source and a model, as in "group" + "." + "post".
     */
    public static String groupPostKey = "group.post";
    public static String competitionPostKey = "competition.post";
    public static String newsPieceKey = "news.piece";
    public static String sharedataPostKey = "sharedata.post";
    public static String competitionLiveKey = "competition.live";
    public static String competitionHomeTeamKey = "competition.home_team";
    public static String groupGroupKey = "group.group";
    /**
     * Same text as the final COMPETITION constant above.
     */
    public static String competitionKey = "competition";
    public static String modelKey = "model";
    /**
     * groupPostCommentKey, competitionPostCommentKey and sharedataPostCommentKey hold the same
     * text as GROUP_POST_COMMENT, COMPETITION_POST_COMMENT and SHAREDATA_POST_COMMENT.
     */
    public static String groupPostCommentKey = "group.post.comment";
    public static String competitionPostCommentKey = "competition.post.comment";
    public static String sharedataPostCommentKey = "sharedata.post.comment";
    public static String newsCommentKey = "news.comment";
    public static String matchDiscussCommentKey = "match.discuss.comment";
    /**
     * The msgboard keys write msgboard as one word, unlike msg_board in MSG_BOARD_COMMENT_SUPPORT.
     */
    public static String teamMsgboardCommentKey = "team.msgboard.comment";
    public static String personMsgboardCommentKey = "person.msgboard.comment";
    public static String competitionMsgboardCommentKey = "competition.msgboard.comment";
    /**
     * Same text as GROUP and GROUP_TYPE above.
     */
    public static String groupValue = "group";

    /**
     * Relative paths with no leading or trailing slash, so joining one to a base needs a separator
     * between them.
     */
    public static String sportsCompetitionPath = "sports/competition";
    public static String sportsSharedataPath = "sports/sharedata";
}
