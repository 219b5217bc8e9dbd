/*
 * Static converters that turn server model objects (the generic Model, JoinedGroupModel.Model and
 * timeline rows) into the app's Post, Group, User, News, Comment, MatchInfo, Team and Player
 * entities. The fill methods instead add a millisecond time to an entity that already exists. Most
 * converters return null on null input, and several also return null when modelType is not the key
 * they expect. Time strings pass through DateUtils.convertDateFormat and then the shared
 * dateFormat. A ParseException is printed and leaves that time unset.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.JoinedGroupModel;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.timeline.CompetitionTimeline;
import com.velbetix.ycq.entities.timeline.HomeTimeline;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class EntityMapper {
	/**
	 * Both patterns are the same string, so each convertDateFormat call converts between identical
	 * layouts before the text reaches dateFormat.
	 */
	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";
	private static final String DATE_PATTERN_ALT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * One static instance is shared by every parse in this class.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
			DATE_PATTERN);

	/**
	 * Builds a Post whose links and type depend on modelType. A group or competition is attached
	 * only when it has a non-empty id. An unrecognised modelType leaves the type unset but still
	 * copies the common fields.
	 */
	public static Post toGroupFromJoined(Model model, String modelType) {
		if (model == null)
			return null;

		Post post = new Post();
		if (AppConstants.groupPostKey.equals(modelType)) {
			if (model.getGroup() != null
					&& !TextUtils.isEmpty(model.getGroup().getId())) {
				post.setGroup(model.getGroup());
				post.setGroup_id(post.getGroup().getId());
			}
			post.setType(AppConstants.groupPostKey);
		} else if (AppConstants.competitionPostKey.equals(modelType)) {
			if (model.getCompetition() != null
					&& !TextUtils.isEmpty(model.getCompetition().getId())) {
				post.setCompetition(model.getCompetition());
				post.setCompetition_id(post.getCompetition().getId());
			}
			post.setType(AppConstants.competitionPostKey);
		} else if (AppConstants.sharedataPostKey.equals((modelType))) {
			if (model.getShare_data() != null) {
				post.setShare_data(model.getShare_data());
			}
			post.setType(AppConstants.sharedataPostKey);
		}
		// The common fields are copied whatever modelType is.
		post.setId(model.getId());
		post.setTitle(model.getTitle());
		post.setBody(model.getBody());
		post.setSupport_count(model.getSupport_count());
		post.setEditable(model.isEditable());
		post.setCreator(model.getCreator());
		// Both parses share one try, so if the update time fails to parse, the create time is
		// skipped as well.
		try {
			String tempUpdateTime = DateUtils.convertDateFormat(
					model.getUpdate_at(), DATE_PATTERN_ALT, DATE_PATTERN);
			post.setUpdate_time(dateFormat.parse(tempUpdateTime).getTime());
			tempUpdateTime = DateUtils.convertDateFormat(model.getCreate_at(),
					DATE_PATTERN_ALT, DATE_PATTERN);
			post.setCreate_time(dateFormat.parse(tempUpdateTime).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		post.setResources(model.getResources());
		post.setComment_count(model.getComment_count());
		post.setCommented(model.isCommented());
		post.setSupported(model.isSupported());
		post.setModel_type(modelType);
		// share_data is set again here for every modelType, so the model's value, even null,
		// always ends up on the post.
		post.setShare_data(model.getShare_data());
		post.setCreate_at(model.getCreate_at());
		post.setUpdate_at(model.getUpdate_at());
		return post;
	}
	/**
	 * Fills only create_time, taken from create_at.
	 */
	public static Post fillPostTime(Post post) {
		if (post == null)
			return null;
		try {
			String tempUpdateTime = DateUtils.convertDateFormat(
					post.getCreate_at(), DATE_PATTERN_ALT, DATE_PATTERN);
			post.setCreate_time(dateFormat.parse(tempUpdateTime).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return post;
	}
	/**
	 * Returns null for any modelType other than groupGroupKey. create_at stays text, reformatted,
	 * with no millisecond field set.
	 */
	public static Group toGroup(Model model, String modelType) {
		if (model == null || !AppConstants.groupGroupKey.equals(modelType))
			return null;
		Group group = new Group();
		group.setCreate_at(DateUtils.convertDateFormat(model.getCreate_at(),
				DATE_PATTERN_ALT, DATE_PATTERN));
		group.setDescription(model.getDescription());
		group.setCreator(model.getCreator());
		group.setPost_count(model.getPost_count());
		group.setTags(model.getTags());
		group.setJoined(model.isJoined());
		group.setBackground_picture(model.getBackground_picture());
		group.setLatest(model.getLatest());
		group.setPopulation(model.getPopulation());
		group.setId(model.getId());
		group.setLogo_uri(model.getLogo_uri());
		group.setName(model.getName());
		return group;
	}

	/**
	 * Same mapping as toGroup, but reads from the joined-group model.
	 */
	public static Group toGroupFromJoinedModel(JoinedGroupModel.Model model,
			String modelType) {
		if (model == null || !AppConstants.groupGroupKey.equals(modelType))
			return null;
		Group group = new Group();
		group.setCreate_at(DateUtils.convertDateFormat(model.getCreate_at(),
				DATE_PATTERN_ALT, DATE_PATTERN));
		group.setDescription(model.getDescription());
		group.setCreator(model.getCreator());
		group.setPost_count(model.getPost_count());
		group.setTags(model.getTags());
		group.setJoined(model.isJoined());
		group.setBackground_picture(model.getBackground_picture());
		group.setLatest(model.getLatest());
		group.setPopulation(model.getPopulation());
		group.setId(model.getId());
		group.setLogo_uri(model.getLogo_uri());
		group.setName(model.getName());
		return group;
	}

	public static Group fillGroupTime(Group group) {
		if (group == null)
			return null;
		group.setCreate_at(DateUtils.convertDateFormat(group.getCreate_at(),
				DATE_PATTERN_ALT, DATE_PATTERN));
		return group;
	}

	public static User toUser(Model model, String modelType) {
		if (model == null)
			return null;
		User user = new User();
		user.setUsername(model.getUsername());
		user.setUser_id(model.getUser_id());
		user.setBackground_picture(model.getBackground_picture());
		user.setCount(model.getCount());
		user.setFollowed(model.isFollowed());
		user.setFollowing(model.isFollowing());
		user.setGender(model.getGender());
		user.setProfile_picture(model.getProfile_picture());
		user.setOne_word(model.getOne_word());
		return user;
	}

	/**
	 * Copies only six summary fields, all read from the timeline's model.
	 */
	public static Group groupFromTimeline(HomeTimeline homeTimeline) {
		if (homeTimeline == null)
			return null;
		Group group = new Group();
		group.setId(homeTimeline.getModel().getId());
		group.setName(homeTimeline.getModel().getName());
		group.setDescription(homeTimeline.getModel().getDescription());
		group.setLogo_uri(homeTimeline.getModel().getLogo_uri());
		group.setPopulation(homeTimeline.getModel().getPopulation());
		group.setPost_count(homeTimeline.getModel().getPost_count());
		return group;
	}

	/**
	 * match_type is set only for these two exact strings and is otherwise left as it is. Unlike
	 * matchInfoFromTimeline, the comparison here is case-sensitive.
	 */
	public static MatchInfo toMatchInfo(Model model, String modelType) {
		MatchInfo matchInfo = new MatchInfo();
		matchInfo.setMatch_id(model.getMatch_id());
		matchInfo.setCompetition_id(model.getCompetition_id());
		matchInfo.setDate_utc(model.getDate_utc());
		matchInfo.setTime_utc(model.getTime_utc());
		matchInfo.setS_A(model.getS_A());
		matchInfo.setS_B(model.getS_B());
		matchInfo.setStatus(model.getStatus());
		matchInfo.setTeam_A_id(model.getTeam_A_id());
		matchInfo.setTeam_B_id(model.getTeam_B_id());
		matchInfo.setTeam_A_name(model.getTeam_A_name());
		matchInfo.setTeam_B_name(model.getTeam_B_name());
		if ("competition:soccer".equals(modelType)) {
			matchInfo.setMatch_type("soccer");
		} else if ("competition:basketball"
				.equals(modelType)) {
			matchInfo.setMatch_type("basketball");
		}
		return matchInfo;
	}

	/**
	 * Returns null for an empty title or for a type outside the three post and news keys, so
	 * callers can drop the item. online_at becomes create_time.
	 */
	public static News fillNewsTime(News news) {
		if (news == null || TextUtils.isEmpty(news.getTitle()))
			return null;
		String modelType = news.getType();
		if (!AppConstants.groupPostKey.equals(modelType)
				&& !AppConstants.competitionPostKey.equals(modelType)
				&& !AppConstants.newsPieceKey.equals(modelType)) {
			return null;
		}
		try {
			String tempUpdateTime = DateUtils.convertDateFormat(
					news.getOnline_at(), DATE_PATTERN_ALT, DATE_PATTERN);
			news.setCreate_time(dateFormat.parse(tempUpdateTime).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return news;
	}

	/**
	 * Only newsPieceKey models become News; anything else gives null.
	 */
	public static News toNews(Model model, String modelType) {
		if (model == null || !AppConstants.newsPieceKey.equals(modelType))
			return null;
		News news = new News();
		news.setType(modelType);
		news.setBody(model.getBody());
		news.setTitle(model.getTitle());
		news.setComment_count(model.getComment_count());
		news.setSupport_count(model.getSupport_count());
		news.setSource(model.getSource());
		news.setImage_uris(model.getImage_uris());
		news.setId(model.getId());
		return news;
	}

	/**
	 * Parses create_at unconditionally; fillCommentTimeIfSet below does the same only when it is
	 * non-empty.
	 */
	public static Comment fillCommentTime(Comment comment) {
		if (comment == null)
			return null;
		try {
			String tempUpdateTime = DateUtils.convertDateFormat(
					comment.getCreate_at(), DATE_PATTERN_ALT, DATE_PATTERN);
			comment.setCreate_time(dateFormat.parse(tempUpdateTime).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return comment;
	}

	public static Comment fillCommentTimeIfSet(Comment comment) {
		if (comment == null)
			return null;
		try {
			// A null or empty create_at skips parsing and leaves create_time as it was.
			if (!TextUtils.isEmpty(comment.getCreate_at())) {
				String tempUpdateTime = DateUtils.convertDateFormat(
						comment.getCreate_at(), DATE_PATTERN_ALT, DATE_PATTERN);
				comment.setCreate_time(dateFormat.parse(tempUpdateTime)
						.getTime());
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return comment;
	}

	public static MatchInfo matchInfoFromTimeline(CompetitionTimeline timeline) {
		if (timeline == null)
			return null;
		MatchInfo info = new MatchInfo();
		info.setS_A(timeline.getS_A());
		info.setS_B(timeline.getS_B());
		info.setMatch_id(timeline.getMatch_id());
		info.setTeam_A_id(timeline.getTeam_A_id());
		info.setTeam_A_name(timeline.getTeam_A_name());
		info.setTeam_B_id(timeline.getTeam_B_id());
		info.setTeam_B_name(timeline.getTeam_B_name());
		info.setTime_utc(timeline.getTime_utc());
		info.setDate_utc(timeline.getDate_utc());
		info.setWinner(timeline.getWinner());
		info.setStatus(timeline.getStatus());
		// Case-insensitive, so for example "Competition:Soccer" also maps to "soccer".
		if ("competition:soccer".equalsIgnoreCase(timeline
				.getModel_type())) {
			info.setMatch_type("soccer");
		} else if ("competition:basketball"
				.equalsIgnoreCase(timeline.getModel_type())) {
			info.setMatch_type("basketball");
		}
		return info;
	}

	/**
	 * Copies the team fields from the generic model; toTeamFromJoined below also copies uri.
	 */
	public static Team toTeam(Model model) {
		if (model == null)
			return null;
		Team team = new Team();
		team.setCount(model.getCount());
		team.setCompetition_id(model.getCompetition_id());
		team.setArea_id(model.getArea_id());
		team.setMatch_type(model.getMatch_type());
		team.setClub_name(model.getClub_name());
		team.setSeason_result(model.getSeason_result());
		team.setCompetition_short(model.getCompetition_short());
		team.setCompetition_name(model.getCompetition_name());
		team.setCountry_name(model.getCountry_name());
		team.setTeam_id(model.getTeam_id());
		team.setTeam_short(model.getTeam_short());
		team.setType(model.getType());
		return team;
	}

	public static Team toTeamFromJoined(JoinedGroupModel.Model model) {
		if (model == null)
			return null;
		Team team = new Team();
		team.setCount(model.getCount());
		team.setCompetition_id(model.getCompetition_id());
		team.setArea_id(model.getArea_id());
		team.setMatch_type(model.getMatch_type());
		team.setClub_name(model.getClub_name());
		team.setSeason_result(model.getSeason_result());
		team.setCompetition_short(model.getCompetition_short());
		team.setCompetition_name(model.getCompetition_name());
		team.setCountry_name(model.getCountry_name());
		team.setTeam_id(model.getTeam_id());
		team.setTeam_short(model.getTeam_short());
		team.setType(model.getType());
		team.setUri(model.getUri());
		return team;
	}

	/**
	 * Copies the player fields from the generic model; toPlayerFromJoined below also copies uri.
	 */
	public static Player toPlayer(Model model) {
		if (model == null)
			return null;
		Player player = new Player();
		player.setCount(model.getCount());
		player.setMatch_type(model.getMatch_type());
		player.setName(model.getName());
		player.setClub_name(model.getClub_name());
		player.setPerson_id(model.getPerson_id());
		player.setTeam_id(model.getTeam_id());
		player.setPerson_short(model.getPerson_short());
		return player;
	}

	public static Player toPlayerFromJoined(JoinedGroupModel.Model model) {
		if (model == null)
			return null;
		Player player = new Player();
		player.setCount(model.getCount());
		player.setMatch_type(model.getMatch_type());
		player.setName(model.getName());
		player.setClub_name(model.getClub_name());
		player.setPerson_id(model.getPerson_id());
		player.setTeam_id(model.getTeam_id());
		player.setPerson_short(model.getPerson_short());
		player.setUri(model.getUri());
		return player;
	}
}
