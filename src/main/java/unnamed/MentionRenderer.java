/*
 * Turns tagged post text into a full HTML page for a WebView, then patches that page in place as
 * lookups finish. buildHtml escapes the text, appends image tags and expands each mention type in
 * a fixed pass order. Image, video, group, team, person and competition mentions become
 * placeholder markup, and each one queues a job and raises pendingCount. The onEventMainThread
 * handlers, reached through EventBus, rebuild the exact placeholder string, swap in the real
 * content and call notifyChanged, which lowers the count and tells the listener once it reaches
 * zero. Group, team, person, match and fans-count events whose cmdId differs from the current
 * requestId are dropped, and static helpers parse a single mention or reduce mentions to their
 * labels.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.competition.TeamOrPlayerFansCountEvent;
import com.velbetix.ycq.events.group.GroupPubinfoEvent;
import com.velbetix.ycq.events.match.MatchInfoEvent;
import com.velbetix.ycq.events.match.PersonInfoEvent;
import com.velbetix.ycq.events.match.TeamInfoEvent;
import com.velbetix.ycq.events.other.ImagePath4UrlEvent;
import com.velbetix.ycq.events.video.PosterUrlEvent;
import com.velbetix.ycq.view.MyWebView;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 将带标签的文本转换为 HTML
 * 图片、视频、群组、球队、球员、比赛标签先以占位内容输出,
 * 请求结果通过事件返回后再替换为实际内容
 */

public class MentionRenderer {

	/*
	 * 正则数据
	 */
	private static final String typedMentionPattern = "\\[{0}\\(.+?\\).*?\\]";
	/**
	 * Matches any mention of the form [type(argument)label], lazily, so each match stops at the
	 * first ")" and the next "]". The typed variant above is filled in with MessageFormat: "team"
	 * gives \[team\(.+?\).*?\], which matches "[team(soccer:12)Arsenal]". The label may be empty.
	 */
	private static final String anyMentionPattern = "\\[.+?\\(.+?\\).*?\\]";
	/**
	 * Order of the expansion passes in expandMentions. Each rendered card keeps its own tag inside
	 * its href, and later passes leave it alone because each pass matches only its own type name.
	 * The fans-count handler relies on that tag to find the card. Types with no branch of their
	 * own in buildMention (user, gpost, cpost) become plain links.
	 */
	private static final String[] mentionTypes = {"user", "emoji", "competition", "person", "team", "url", "video", "group", "gpost", "cpost", "image"};
	/**
	 * Only these types count for hasMention, so text with only user, competition, person, team or
	 * group mentions gives false.
	 */
	private static final String[] resourceTypes = {"emoji", "url","video", "gpost", "cpost", "image"};


	/**
	 * Reloaded through loadHtml after each change when refreshOnComplete is set; may be null.
	 */
	private MyWebView webView;
	/**
	 * Given the whole page once pendingCount is zero or below, either at the end of buildHtml or
	 * from a handler.
	 */
	private HtmlListener listener;
	/**
	 * Set anew by each buildHtml and passed as cmdId to group, team, person, match and fans-count
	 * jobs, so replies tagged for an earlier build or another renderer fail the handlers' check.
	 */
	private long requestId;
	/**
	 * Kept from the last buildHtml for handlers that choose the sport by searching for
	 * "[team(soccer:", "[person(soccer:" or "[competition(basketball:".
	 */
	private String rawText;
	private List<String> imageUrls;
	/**
	 * Current page, which handlers edit in place by string replacement, so getHtml always returns
	 * the latest state.
	 */
	private String html;
	/**
	 * Numbers image ids "images0", "images1" and so on. Video mentions also advance it, and the
	 * video pass runs before the image pass, so after two videos the first image id is "images2".
	 */
	private int imageIndex;
	private int videoCount;
	/**
	 * Outstanding lookups started in buildMention; each counted completion event lowers it by one
	 * through notifyChanged.
	 */
	private int pendingCount;

	/*
	 * 默认图片, 视频封面占位图, 球队Logo
	 */
	private  String defaultImage = "file:///android_asset/pic_post_image.png";
	/**
	 * Used when a poster event carries no poster URL; the video placeholder itself has an empty
	 * src.
	 */
	private  String defaultPoster = "file:///android_asset/pic_post_blank.png";
	/**
	 * Concatenated into the templates below while they are initialised. Instance fields initialise
	 * in text order, so this must stay above them or their onerror handlers would read null.
	 * MessageFormat turns each '' in a template into one quote, giving onerror="this.src =
	 * '...';".
	 */
	private  String teamLogo = "file:///android_asset/ic_team_round.png";
	/*
	 * 比赛
	 */
	private  String competitionTemplate = "<a class=\"mention-box mention-game clearfix\" href=\"velbetix://mention/[competition({0})]\"> " +
			"<span class=\"row mention-game-item left\"> " +
			"    <img src=\"{1}\" onerror=\"this.src = ''"+teamLogo+"'';\" /> " +
			"    <span class=\"row\">{2}</span> " +
			"</span> " +
			"<span class=\"row mention-game-info\"> " +
			"    <span class=\"row game-state\">{5}</span> " +
			"    <span class=\"row game-date\">{6}</span> " +
			"</span> " +
			"<span class=\"row mention-game-item right\"> " +
			"    <img src=\"{3}\" onerror=\"this.src = ''"+teamLogo+"'';\" /> " +
			"    <span class=\"row\">{4}</span> " +
			"</span>" +
			"</a>";
	/*
	 * 球队
	 */
	private  String teamTemplate = "<a href=\"velbetix://mention/[team({0}){5}]\" class=\"mention-box mention-team\">" +
			"<span class=\"row mention-team-img\">" +
			"    <img src=\"{1}\" onerror=\"this.src = ''"+teamLogo+"'';\" />" +
			"</span>" +
			"<span class=\"row mention-team-info\">" +
			"    <span class=\"row team-name\">{2}</span>" +
			"    <span class=\"row team-loved\">" +
			"        <span class=\"team-belong\">{3}</span><span class=\"loved-count\">{4}</span>" +
			"    </span>" +
			"</span>" +
			"</a>";
	/*
	 * 群组
	 */
	private  String groupAvatar = "file:///android_asset/ic_group_avatar_big.png";
	/**
	 * Placeholders: {0} group id, {1} avatar, {2} name, {3} description. groupAvatar must stay
	 * above it for the same initialisation-order reason as teamLogo.
	 */
	private  String groupTemplate = "<a href=\"velbetix://mention/[group({0})]\" class=\"mention-box mention-group\">" +
			"<span class=\"row mention-group-img\">" +
			"    <img src=\"{1}\" onerror=\"this.src = ''"+groupAvatar+"'';\" />" +
			"</span>" +
			"<span class=\"row mention-group-info\">" +
			"    <span class=\"row group-name\">{2}</span>" +
			"    <span class=\"row group-info\">{3}</span>" +
			"</span>" +
			"</a>";
	/*
	 * 球员
	 */
	private  String playerAvatar = "file:///android_asset/ic_user_male.png";
	/**
	 * Like teamTemplate: {0} the sport:id argument, {1} avatar, {2} name, {3} club, {4} fans text,
	 * {5} URL-encoded label. playerAvatar must be declared above it.
	 */
	private  String playerTemplate = "<a href=\"velbetix://mention/[person({0}){5}]\" class=\"mention-box mention-player\">" +
			"<span class=\"row mention-player-img\">" +
			"    <img src=\"{1}\" onerror=\"this.src = ''"+playerAvatar+"'';\" />" +
			"</span>" +
			"<span class=\"row mention-player-info\">" +
			"    <span class=\"row player-name\">{2}</span>" +
			"    <span class=\"row player-loved\">" +
			"        <span class=\"player-belong\">{3}</span><span class=\"loved-count\">{4}</span>" +
			"    </span>" +
			"</span>" +
			"</a>";
	/*
	 * 图片 , 用于标签显示
	 */
	private  String imageTemplate = "<a href=\"velbetix://mention/[image({1})]\"><img class=\"content-image\" id=\"{0}\" src=\"{2}\" onerror=\"this.src = ''file:///android_asset/pic_post_image.png'';\" /></a>";
	/*
	 * 视频 , 用于标签显示
	 */
	private  String videoTemplate = "<a href=\"velbetix://mention/[video({0})]\">" +
			"<div class=\"video-wrapper\" style=\"height:170px\">" +
			"   <img class=\"video-poster\" src=\"{1}\" alt=\"\">" +
			"   <i class=\"play\"></i>" +
			"</div>" +
			"</a>" +
			"<p class=\"original_title\">{2}</p>";
	//为 true 时, 每次更新后重新加载 WebView
	private boolean refreshOnComplete = false;
	/**
	 * Disk cache of downloaded images, read in buildMention and handed to each image download
	 * task.
	 */
	private ImageLoader fileCache;
	private Context context;

	/*
	 * construct
	 */
	public MentionRenderer(Context context) {
		// Registration lets the onEventMainThread methods receive events, and the check keeps the
		// same object from being registered twice.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		this.context = context;
		fileCache = new ImageLoader();
	}

	/*
	 * 将所有标签替换为其名称文本
	 */
	public static String replaceMentions(String rawText) {
		// Each mention is replaced by its label text, and a match with no parsable label is left
		// as is. Null or empty text is returned unchanged. For example, "hi [user(15)Tom]" becomes
		// "hi Tom".
		if (!TextUtils.isEmpty(rawText)) {
			StringBuffer sb = new StringBuffer();
			Pattern pattern = Pattern.compile(anyMentionPattern);
			Matcher matcher = pattern.matcher(rawText);
			while (matcher != null && matcher.find()) {
				String mention = matcher.group();
				if (parseLabel(mention) != null) {
					// quoteReplacement keeps "$" and "\" in a label from being read as group
					// references.
					matcher.appendReplacement(sb, Matcher.quoteReplacement(parseLabel(mention)));
				}
			}
			matcher.appendTail(sb);
			rawText = sb.toString();
		}
		return rawText;
	}


	/*
	 * 提取类型
	 */
	public static String parseType(String mention) {
		// Text between the first "[" and the first "(", which is "team" for
		// "[team(soccer:12)Arsenal]". The result is null when "(" does not come after "[". With no
		// "[", indexOf gives -1, so the result starts at position 0.
		String type = null;
		int indexLeft = mention.indexOf("[");
		int indexRight = mention.indexOf("(");
		if (indexRight > indexLeft) {
			type = mention.substring(indexLeft + 1, indexRight);
		}
		return type;
	}

	/*
	 * 提取参数
	 */
	public static String parseArgument(String mention) {
		// Text between the first "(" and the first ")", which is "soccer:12" in the same example;
		// null if ")" does not come after "(".
		String argument = null;
		int indexLeft = mention.indexOf("(");
		int indexRight = mention.indexOf(")");
		if (indexRight > indexLeft) {
			argument = mention.substring(indexLeft + 1, indexRight);
		}
		return argument;
	}

	/*
	 * 提取名称
	 */
	public static String parseLabel(String mention) {
		// Text between the first ")" and the first "]", which is "Arsenal" in the example and
		// empty for "[image(u)]".
		String label = null;
		int indexLeft = mention.indexOf(")");
		int indexRight = mention.indexOf("]");
		if (indexRight > indexLeft) {
			label = mention.substring(indexLeft + 1, indexRight);
		}
		return label;
	}

	/*
	 * 是否有标签
	 */
	public static boolean hasMention(String rawText) {
		boolean hasMention = false;
		// The first resource type that matches ends the search.
		if (!TextUtils.isEmpty(rawText)) {
			for (int i = 0; i < resourceTypes.length; i++) {
				String mentionType = resourceTypes[i];
				Pattern pattern = Pattern.compile(MessageFormat.format(typedMentionPattern, mentionType));
				Matcher matcher = pattern.matcher(rawText);
				if (matcher != null && matcher.find()) {
					hasMention = true;
					break;
				}
			}
		}
		return hasMention;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		// Unregisters as a last resort, and any error is ignored.
		try {
			EventBus.getDefault().unregister(this);
		}catch (Throwable e){}
	}

	/*
	 * 停止接收事件: 总线持有本对象, finalize 不会执行, 由持有者销毁时调用
	 */
	public void release(){
		EventBus.getDefault().unregister(this);
	}

	public String getHtml(){
		return html;
	}

	/*
	 * 入口
	 */
	public String buildHtml(String rawText, List<String> imageUrls){
		// rawText must not be null. A literal "<br>" first becomes a newline so it survives
		// escaping, and every other "<", ">" and quote is escaped, so only markup added by the
		// templates is live. For example, "a<br><b>" becomes "a\n&lt;b&gt;" and ends as
		// "a<br>&lt;b&gt;".
		this.rawText = rawText;
		this.imageUrls = imageUrls;
		this.html = this.rawText.replace("<br>", "\n").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		// Counters reset for each build, and the fresh requestId makes replies to earlier builds
		// fail the cmdId check.
		this.imageIndex = 0;
		this.videoCount = 0;
		this.pendingCount = 0;
		this.requestId = DateUtils.getChinaTimeMillis();
		// Image tags go after the text, so the image pass renders them below it.
		this.html = appendImages(this.html, imageUrls);
		this.html = expandMentions(this.html);
		// Newlines, both original and from "<br>", turn into breaks only after expansion, so the
		// mention patterns see plain text.
		this.html = this.html.replaceAll("\\n", "<br>");
		this.html = htmlHead + this.html  + htmlTail;
		// With no lookups queued the listener is told here, synchronously; otherwise the handlers
		// tell it later.
		if(pendingCount == 0 && listener != null)
			listener.onHtmlReady(html);
		return html;
	}

	public boolean isFullyLoaded(){
		// Also true before the first build, since the count starts at zero.
		return pendingCount == 0;
	}


	public void setWebView(MyWebView webView){
		this.webView = webView;
	}

	public void setListener(HtmlListener listener){
		this.listener = listener;
	}



	/*
	 * 图片 Mention 方式
	 */
	public String appendImages(String rawText, List<String> imageUrls) {
		// A null or empty list leaves the text unchanged, and empty entries are skipped. Each URL
		// becomes "[image(url)]" with an empty label.
		if (imageUrls != null && imageUrls.size() > 0) {
			for (int i = 0; i < imageUrls.size(); i++) {
				if (!TextUtils.isEmpty(imageUrls.get(i)))
					rawText = rawText + "[image(" + imageUrls.get(i) + ")]";
			}
		}
		return rawText;
	}

	private String expandMentions(String rawText) {
		if (!TextUtils.isEmpty(rawText)) {
			// One full pass per type, in mentionTypes order. Each pass rebuilds the whole string,
			// so within a pass the counters advance in text order.
			for (int i = 0; i < mentionTypes.length; i++) {
				StringBuffer sb = new StringBuffer();
				String mentionType = mentionTypes[i];
				Pattern pattern = Pattern.compile(MessageFormat.format(typedMentionPattern, mentionType));
				Matcher matcher = pattern.matcher(rawText);
				while (matcher != null && matcher.find()) {
					// For each match, buildMention may also queue a job and raise pendingCount.
					matcher.appendReplacement(sb, Matcher.quoteReplacement(buildMention(mentionType, matcher.group())));
				}
				matcher.appendTail(sb);
				rawText = sb.toString();
			}
		}
		return rawText;
	}

	private String buildMention(String mentionType, String mention) {
		String argument = parseArgument(mention);
		String label = parseLabel(mention);
		// An empty result removes the mention from the page, as for emoji and for team or person
		// arguments that are not of the form sport:id.
		String result = "";
		if (mentionType.equalsIgnoreCase("emoji")) {
			// 表情标签不输出内容
		} else if (mentionType.equalsIgnoreCase("url")) {
			String target = argument.replace("&", "&amp;");
			// For the scheme test, control characters and spaces are removed and case is folded,
			// so " JavaScript:..." is caught. Such targets, and data: targets, output only the
			// label text.
			String scheme = target.replaceAll("[\\x00-\\x20]", "").toLowerCase();
			result = scheme.startsWith("javascript:") || scheme.startsWith("data:") ? label : "<a href=\"" + target + "\">" + label + "</a>";
		} else if (mentionType.equalsIgnoreCase("image")) {
			int index = imageIndex++;
			// 取硬盘缓存
			String url = fileCache.getCachedPath(argument);
			if (TextUtils.isEmpty(url)) {
				// The placeholder uses defaultImage with id "images"+index. The ImagePath4UrlEvent
				// handler rebuilds this exact string from event.id and event.url, so the tag set
				// on the task must stay "images"+index.
				result = MessageFormat.format(imageTemplate, "images" + index, argument, defaultImage);
				ImagePath4UrlTask task = new ImagePath4UrlTask();
				task.setRequestTag("images" + index);
				task.setUrl(argument);
				task.setImageCache(fileCache);
				MyApplication.getInstance().getJobManager().addJob(task);
				pendingCount++;
			} else {
				result = MessageFormat.format(imageTemplate, "images" + index, argument, "file://" + url);
			}
		} else if (mentionType.equalsIgnoreCase("video")) {
			// Advances the image counter too, although the video markup has no id.
			imageIndex++;
			videoCount++;
			// The poster src is left empty. The PosterUrlEvent handler finds this markup again by
			// rebuilding it with an empty poster and the same "来自"+label caption.
			result = MessageFormat.format(videoTemplate, argument, "", TextUtils.isEmpty(label) ? "" : "来自" + label);
			VideoPosterRequest request = new VideoPosterRequest();
			// The whole mention, not just the argument, is sent, so the reply can be parsed back
			// into argument and label.
			request.setVideoUrl(mention);
			MyApplication.getInstance().getJobManager().addJob(request);
			pendingCount++;
		} else if (mentionType.equalsIgnoreCase("group")) {
			// Placeholder with the default avatar and empty name and description, rebuilt exactly
			// in the GroupPubinfoEvent handler.
			result = MessageFormat.format(groupTemplate, argument, groupAvatar, "", "");
			GroupPubinfoRequest request = new GroupPubinfoRequest();
			request.setGroupId(argument);
			request.setCmdId(requestId);
			MyApplication.getInstance().getJobManager().addJob(request);
			pendingCount++;
		} else if (mentionType.equalsIgnoreCase("team")) {
			// Needs exactly two parts, as in "soccer:12". An argument such as "12" or "a:b:c"
			// gives no output and no request.
			String args[] = argument.split(":");
			if (args != null && args.length == 2) {
				String sportType = args[0];
				String encodedLabel = null;
				try {
					// The "球队：" prefix is removed before encoding. The encoded label becomes part
					// of the href and is compared again in the TeamInfoEvent handler, there built
					// from the club name. If encoding fails, the value stays null and
					// MessageFormat prints "null".
					label = label.contains("球队：") ? label.replace("球队：", "") : label;
					encodedLabel = URLEncoder.encode(label, "UTF-8");
				} catch (Exception e) {
				}
				result = MessageFormat.format(teamTemplate, argument, teamLogo, "", "", "", encodedLabel);
				TeamInfoRequest request = new TeamInfoRequest();
				request.setTeamId(args[1]);
				// Only "basketball", in any case, sets the sport; any other value leaves the
				// request at its default.
				if ("basketball".equalsIgnoreCase(sportType))
					request.setSport("basketball");
				request.setCmdId(requestId);
				MyApplication.getInstance().getJobManager().addJob(request);
				pendingCount++;
			} else
				result = "";
		} else if (mentionType.equalsIgnoreCase("person")) {
			String args[] = argument.split(":");
			if (args != null && args.length == 2) {
				String sportType = args[0];
				String encodedLabel = null;
				try {
					// Same as for teams, with "球员：" removed; the handler later compares against
					// the encoded player name.
					label = label.contains("球员：") ? label.replace("球员：", "") : label;
					encodedLabel = URLEncoder.encode(label, "UTF-8");
				} catch (Exception e) {
				}
				result = MessageFormat.format(playerTemplate, argument, playerAvatar, "", "", "", encodedLabel);
				PersonInfoRequest request = new PersonInfoRequest();
				request.setPersonId(args[1]);
				if ("basketball".equalsIgnoreCase(sportType))
					request.setSportType("basketball");
				request.setCmdId(requestId);
				MyApplication.getInstance().getJobManager().addJob(request);
				pendingCount++;
			} else
				result = "";
		} else if (mentionType.equalsIgnoreCase("competition")) {
			// Without a "sport:" prefix the sport stays soccer and the whole argument is used as
			// the match id.
			String sportType = "soccer";
			String args[] = argument.split(":");
			if(args != null && args.length == 2){
				sportType = args[0];
			}
			// Fixed time and date strings fill the middle column, and the MatchInfoEvent handler
			// rebuilds this placeholder with the same strings to find it.
			result = MessageFormat.format(competitionTemplate, argument, teamLogo, "", teamLogo, "", "03:00", "2014-5-19");
			MatchInfoRequest request = new MatchInfoRequest();
			request.setMatchId(args.length == 2 ? args[1] : argument);
			if ("basketball".equalsIgnoreCase(sportType))
				request.setSportType("basketball");
			request.setCmdId(requestId);
			MyApplication.getInstance().getJobManager().addJob(request);
			pendingCount++;
		} else {
			// Other types become a plain link that carries the whole mention in its href, with the
			// label as its text.
			result = "<a href=\"velbetix://mention/" + mention + "\">" + label + "</a>";
		}
		return result;
	}


	/*
	 * 图片路径返回后替换占位图并刷新
	 */
	public void onEventMainThread(ImagePath4UrlEvent event) {
		// An empty path falls back to defaultImage, which leaves the page as it is but still
		// counts the request as done.
		String path = event.path;
		path = TextUtils.isEmpty(path) ? defaultImage : path;
		// Matches the placeholder only if id and url equal those used in buildMention; replace
		// swaps every copy.
		String defaultTag = MessageFormat.format(imageTemplate, event.id, event.url, defaultImage);
		String replaceTag = MessageFormat.format(imageTemplate, event.id, event.url, path);
		if (!TextUtils.isEmpty(html) && html.contains(defaultTag)) {
			html = html.replace(defaultTag, replaceTag);
		}
		notifyChanged();
	}

	public void onEventMainThread(PosterUrlEvent event) {
		String mention = event.mention;
		// An event without a mention leaves pendingCount unchanged.
		if(!TextUtils.isEmpty(mention)){
			String argument = parseArgument(mention);
			String label = parseLabel(mention);
			String posterUrl = event.posterUrl;
			posterUrl = TextUtils.isEmpty(posterUrl) ? defaultPoster : posterUrl;
			String defaultTag = MessageFormat.format(videoTemplate, argument, "", TextUtils.isEmpty(label) ? "" : "来自" + label);
			// The poster URL is HTML-encoded before it goes into the src attribute.
			String replaceTag = MessageFormat.format(videoTemplate, argument, htmlText(posterUrl), TextUtils.isEmpty(label) ? "" : "来自" + label);
			if (!TextUtils.isEmpty(html) && html.contains(defaultTag)) {
				html = html.replace(defaultTag, replaceTag);
			}
			notifyChanged();
		}
	}

	public void onEventMainThread(GroupPubinfoEvent event) {
		// Ignores replies tagged for another build.
		if (event.cmdId == requestId) {
			// A cached reply changes nothing and is not counted. A failed network reply only
			// counts as done, and a successful one fills in the card. A successful reply with a
			// null group is not counted.
			if (event.isFromCache || event.result == 0) {
				if (!event.isFromCache) {
					Group group = event.group;
					if (group != null) {
						String logoUri = group.getLogo_uri();
						String groupName = group.getName();
						String groupDesc = group.getDescription();
						logoUri = TextUtils.isEmpty(logoUri) ? groupAvatar : logoUri;
						// group.getId() must equal the mention argument for this placeholder to be
						// found.
						String defaultTag = MessageFormat.format(groupTemplate, group.getId(), groupAvatar, "", "");
						String replaceTag = MessageFormat.format(groupTemplate, group.getId(), htmlText(logoUri), htmlText(groupName), htmlText(groupDesc));
						if (!TextUtils.isEmpty(html) && html.contains(defaultTag)) {
							html = html.replace(defaultTag, replaceTag);
						}
						notifyChanged();
					}
				}
			} else {
				notifyChanged();
			}
		}
	}

	public void onEventMainThread(MatchInfoEvent event) {
		if (event.cmdId == requestId) {
			if (event.isFromCache || event.result == 0) {
				if (!event.isFromCache) {
					MatchInfo matchInfo = event.data;
					if (matchInfo != null) {
						String match_id = matchInfo.getMatch_id();
						String real_match_type = matchInfo.getRealMatchType();
						String teamAName = matchInfo.getTeam_A_name();
						String teamBName = matchInfo.getTeam_B_name();
						String timeLocal = matchInfo.getTime_local();
						String dateLocal = matchInfo.getDate_local();
						// With no sport in the reply, the raw text decides: basketball if
						// "[competition(basketball:<id>" appears, otherwise soccer.
						if(TextUtils.isEmpty(real_match_type)) {
							if(rawText.contains("[competition(basketball:"+match_id))
								real_match_type = "basketball";
							else
								real_match_type = "soccer";
						}
						String logoA = ImageUrls.teamImageUrl(matchInfo.getTeam_A_id(), real_match_type);
						String logoB = ImageUrls.teamImageUrl(matchInfo.getTeam_B_id(), real_match_type);
						// An unparsable score counts as 0.
						int fs_a = 0;
						try {
							fs_a = Integer.parseInt(matchInfo.getFs_A());
						} catch (Exception e) {
						}
						int fs_b = 0;
						try {
							fs_b = Integer.parseInt(matchInfo.getFs_B());
						} catch (Exception e) {
						}
						// A non-empty ets value other than "0" replaces the score, and then ps is
						// added. For example, fs "1", ets "2" and ps "4" give 6.
						if(!TextUtils.isEmpty(matchInfo.getEts_A()) && !"0".equals(matchInfo.getEts_A())){
							fs_a = 0;
							try {
								fs_a = Integer.parseInt(matchInfo.getEts_A());
							} catch (Exception e) {
							}
						}
						if(!TextUtils.isEmpty(matchInfo.getEts_B()) && !"0".equals(matchInfo.getEts_B())){
							fs_b = 0;
							try {
								fs_b = Integer.parseInt(matchInfo.getEts_B());
							} catch (Exception e) {
							}
						}
						if(!TextUtils.isEmpty(matchInfo.getPs_A())) {
							try {
								fs_a += Integer.parseInt(matchInfo.getPs_A());
							} catch (Exception e) {
								fs_a += 0;
							}
						}
						if(!TextUtils.isEmpty(matchInfo.getPs_B())) {
							try {
								fs_b += Integer.parseInt(matchInfo.getPs_B());
							} catch (Exception e) {
								fs_b += 0;
							}
						}

						// Playing and played matches show the score in the time slot and a state
						// in the date slot; other statuses keep the local time and date.
						if("playing".equalsIgnoreCase(matchInfo.getStatus())){
							timeLocal = fs_a + " - " + fs_b;
							dateLocal = "比赛进行中";
						}else if("played".equalsIgnoreCase(matchInfo.getStatus())){
							timeLocal = fs_a + " - " + fs_b;
							dateLocal = "已结束";
						}
						// The rebuilt "sport:id" must equal the mention argument. Otherwise
						// nothing is replaced, but the request still counts as done.
						String defaultTag = MessageFormat.format(competitionTemplate, real_match_type + ":" + match_id, teamLogo, "", teamLogo, "", "03:00", "2014-5-19");
						String replaceTag = MessageFormat.format(competitionTemplate, real_match_type + ":" + match_id, logoA, htmlText(teamAName), logoB, htmlText(teamBName), htmlText(timeLocal), htmlText(dateLocal));
						if (!TextUtils.isEmpty(html) && html.contains(defaultTag)) {
							html = html.replace(defaultTag, replaceTag);
						}
						notifyChanged();
					}
				}
			} else {
				notifyChanged();
			}
		}
	}

	public void onEventMainThread(TeamInfoEvent event) {
		if (event.cmdId == requestId) {
			if (event.isFromCache || event.result == 0) {
				if (!event.isFromCache) {
					Team team = event.data;
					if (team != null) {
						String sportType = "basketball";
						// The sport is basketball unless the raw text contains
						// "[team(soccer:<id>)"; it chooses the logo URL and the fans category.
						if(rawText.contains("[team(soccer:"+team.getTeam_id()+")"))
							sportType = "soccer";
						String encodedLabel = null;
						try {
							encodedLabel = URLEncoder.encode(team.getClub_name(), "UTF-8");
						} catch (Exception e) {
						}
						// Found only if match type, id and URL-encoded club name equal what
						// buildMention wrote. The fans text starts as "0人关注" so the count event
						// can patch it.
						String defaultTag = MessageFormat.format(teamTemplate, team.getMatch_type() + ":" + team.getTeam_id(), teamLogo, "", "", "", encodedLabel);
						String replaceTag = MessageFormat.format(teamTemplate,
								team.getMatch_type() + ":" + team.getTeam_id(),
								ImageUrls.teamImageUrl(team.getTeam_id(), sportType),
								htmlText(team.getClub_name()),
								htmlText(team.getCountry_name()),
								"0人关注",
								encodedLabel);
						if (!TextUtils.isEmpty(html) && html.contains(defaultTag)) {
							html = html.replace(defaultTag, replaceTag);
						}

						// 关注数请求完成时才计为本次请求结束
						TeamFansCountRequest request = new TeamFansCountRequest();
						request.setTargetId(team.getTeam_id());
						if ("soccer".equalsIgnoreCase(sportType))
							request.setCategory("team:soccer");
						else
							request.setCategory("team:basketball");
						// The fans request carries the same cmdId, so its reply passes the check
						// in the count handler.
						request.setCmdId(requestId);
						MyApplication.getInstance().getJobManager().addJob(request);

						// The listener fires here only if the count is already at zero or below,
						// and the page is reloaded when refreshOnComplete is set.
						if (listener != null && pendingCount <= 0)
							listener.onHtmlReady(html);
						if (refreshOnComplete && webView != null)
							webView.loadHtml(this);
					}
				}
			} else {
				notifyChanged();
			}
		}
	}

	public void onEventMainThread(PersonInfoEvent event) {
		if (event.cmdId == requestId) {
			if (event.isFromCache || event.result == 0) {
				if (!event.isFromCache) {
					Player player = event.data;
					if (player != null) {
						String sportType = "basketball";
						// Same sport rule as for teams, using "[person(soccer:<id>)".
						if(rawText.contains("[person(soccer:"+player.getPerson_id()+")"))
							sportType = "soccer";
						String encodedLabel = null;
						try {
							encodedLabel = URLEncoder.encode(player.getName(), "UTF-8");
						} catch (Exception e) {
						}
						// Must match the player placeholder, including the URL-encoded name; the
						// club name fills the second line.
						String defaultTag = MessageFormat.format(playerTemplate, player.getMatch_type() + ":" + player.getPerson_id(), playerAvatar, "", "", "", encodedLabel);
						String replaceTag = MessageFormat.format(playerTemplate,
								player.getMatch_type() + ":" + player.getPerson_id(),
								ImageUrls.personImageUrl(player.getPerson_id(), sportType),
								htmlText(player.getName()),
								htmlText(player.getClub_name()),
								"0人关注",
								encodedLabel);
						if (!TextUtils.isEmpty(html) && html.contains(defaultTag)) {
							html = html.replace(defaultTag, replaceTag);
						}

						// Players use the "team_member:" category.
						TeamFansCountRequest request = new TeamFansCountRequest();
						request.setTargetId(player.getPerson_id());
						if ("soccer".equalsIgnoreCase(sportType))
							request.setCategory("team_member:soccer");
						else
							request.setCategory("team_member:basketball");
						request.setCmdId(requestId);
						MyApplication.getInstance().getJobManager().addJob(request);

						if (listener != null && pendingCount <= 0)
							listener.onHtmlReady(html);
						if (refreshOnComplete && webView != null)
							webView.loadHtml(this);
					}
				}
			} else {
				notifyChanged();
			}
		}
	}

	/*
	 * 用关注数替换 "0人关注" 开头的 0
	 */
	public void onEventMainThread(TeamOrPlayerFansCountEvent event) {
		if (event.cmdId == requestId) {
			if (event.isFromCache || event.result == 0) {
				if (!event.isFromCache) {
					UserXCountEntity.Data data = event.data;
					if (data != null) {
						String uri = data.getUri();
						int count = data.getCount();
						if (!TextUtils.isEmpty(uri)) {
							if (uri.contains("team:soccer") || uri.contains("team:basketball")) {
								// Strips "team:" from the uri, so "team:soccer:42" gives
								// "soccer:42", and the card is found by its href tag
								// "[team(soccer:42".
								String id = uri.substring("team".length() + 1);
								if (!TextUtils.isEmpty(html)) {
									int index = html.indexOf("[team(" + id);
									if (index != -1) {
										// The first "0人关注" after that tag is the card's fans text.
										// Only its leading "0" is cut and the count is inserted,
										// so a count of 128 gives "128人关注". Only the first card
										// for that id is updated, and if none is found the request
										// is not counted.
										int indexBegin = html.indexOf("0人关注", index);
										if (indexBegin != -1) {
											String starthtml = html.substring(0, indexBegin);
											String endhtml = html.substring(indexBegin + 1);
											html = starthtml + count + endhtml;
											notifyChanged();
										}
									}
								}
							} else if (uri.contains("team_member:soccer") || uri.contains("team_member:basketball")) {
								// "team_member:soccer:7" gives "soccer:7", which is matched
								// against "[person(soccer:7".
								String id = uri.substring("team_member".length() + 1);
								if (!TextUtils.isEmpty(html)) {
									int index = html.indexOf("[person(" + id);
									if (index != -1) {
										int indexBegin = html.indexOf("0人关注", index);
										if (indexBegin != -1) {
											String starthtml = html.substring(0, indexBegin);
											String endhtml = html.substring(indexBegin + 1);
											html = starthtml + count + endhtml;
											notifyChanged();
										}
									}
								}
							}
						}
					}
				}
			} else {
				notifyChanged();
			}
		}
	}

	/*
	 * 一个请求已完成: 计数减一, 全部完成时回调
	 */
	private static String htmlText(String text) {
		// Null passes through, and MessageFormat then prints "null"; other text has its HTML
		// special characters escaped.
		return text == null ? null : TextUtils.htmlEncode(text);
	}

	private void notifyChanged() {
		// Called once per finished lookup. Once the count reaches zero, every later call fires the
		// listener again with the current page.
		pendingCount--;
		if (listener != null && pendingCount <= 0)
			listener.onHtmlReady(html);
		// With refreshOnComplete, every change reloads the WebView, not just the last one.
		if (refreshOnComplete && webView != null)
			webView.loadHtml(this);
	}

	/**
	 * Receives the full page, head and tail included.
	 */
	public interface HtmlListener {
		public void onHtmlReady(String html);
	}


	/*
	 * HTML 模板数据
	 */
	private static final String htmlHead = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">"
			+ "<style type=\"text/css\">\n"
			+ "*,*:before,*:after{\n"
			+ "    box-sizing: border-box;\n"
			+ "    -webkit-box-sizing: border-box;\n"
			+ "    -moz-box-sizing: border-box;\n"
			+ "}\n"
			+ "html, body,p,div,pre{\n"
			+ "  margin: 0;\n"
			+ "  padding: 0;\n"
			+ "}\n"
			+ "\n"
			+ "body {\n"
			+ "  font-family: \"Helvetica Neue\", Helvetica, Arial, sans-serif;\n"
			+ "  font-size: 17px;\n"
			+ "  line-height: 1.7;\n"
			+ "  color: #444444;\n"
			+ "  word-break: break-word;\n"
			+ "}\n"
			+ "\n"
			+ ".clearfix{\n"
			+ "  *zoom: 1;\n"
			+ "}\n"
			+ ".clearfix:before,.clearfix:after{\n"
			+ "  content: \"\";\n"
			+ "  display: table;\n"
			+ "}\n"
			+ ".clearfix:after{\n"
			+ "  clear: both;\n"
			+ "}\n"
			+ "\n"
			+ ".row{\n"
			+ "  display: block;\n"
			+ "}\n"
			+ "\n"
			+ "img {\n"
			+ "  max-width: 100%;\n"
			+ "  vertical-align: middle;\n"
			+ "  border: 0;\n"
			+ "  -ms-interpolation-mode: bicubic;\n"
			+ "}\n"
			+ "\n"
			+ "i, em {\n"
			+ "  font-style: italic;\n"
			+ "}\n"
			+ "\n"
			+ "a {\n"
			+ "  color: #6083c7;\n"
			+ "  text-decoration: none;\n"
			+ "}\n"
			+ "a:active, a:hover {\n"
			+ "  outline: 0;\n"
			+ " -webkit-user-select: none;\n"
			+ "  -webkit-touch-callout: none; \n"
			+ "}\n"
			+ "\n"
			+ "body {\n"
			+ "  padding: 15px 0;\n"
			+ "}\n"
			+ "\n"
			+ ".content-image, video {\n"
			+ "  max-width: 100%;\n"
			+ "  display: block;\n"
			+ "  margin: 10px auto;\n"
			+ "  border-radius: 1px;\n"
			+ "}\n"
			+ "\n"
			+ "video{\n"
			+ "  -webkit-mask-image: url(data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAA5JREFUeNpiYGBgAAgwAAAEAAGbA+oJAAAAAElFTkSuQmCC);\n"
			+ "}\n"
			+ "\n"
			+ ".content blockquote, .content ul, .content ol ,.content pre{\n"
			+ "  margin: 15px 0 15px 5px;\n"
			+ "  padding-left: 6px;\n"
			+ "}\n"
			+ ".content ul, .content ol {\n"
			+ "  margin-left: 18px;\n"
			+ "}\n"
			+ ".content ul ul, .content ul ol, .content ol ul, .content ol ol {\n"
			+ "  margin: 8px 0 8px 5px;\n"
			+ "}\n"
			+ ".content blockquote,.content pre{\n"
			+ "  border-left: 4px solid #dabbed;\n"
			+ "}\n"
			+ "\n"
			+ ".original_title{\n"
			+ "  font-size: 12px;\n"
			+ "  color: #999999;\n"
			+ "  line-height: 1.5;\n"
			+ "}\n"
			+ ".video-wrapper{\n"
			+ "    background-color: #000;\n"
			+ "    vertical-align: middle;\n"
			+ "    text-align: center;\n"
			+ "    position: relative;\n"
			+ "    overflow: hidden;\n"
			+ "    margin: 12px 0;\n"
			+ "}\n"
			+ ".video-poster{\n"
			+ "position: absolute;\n"
			+ "top: 0;\n"
			+ "bottom: 0;\n"
			+ "left: 0;\n"
			+ "right: 0;\n"
			+ "margin: auto;}\n"
			+ ".play {\n"
			+ "    position: absolute;\n"
			+ "    left: 50%;\n"
			+ "    top: 50%;\n"
			+ "    margin-left: -25px;\n"
			+ "    margin-top: -25px;\n"
			+ "    display: block;\n"
			+ "    width: 50px;\n"
			+ "    height: 50px;\n"
			+ "    background-color: rgba(255,255,255,0.9);\n"
			+ "    border-radius: 50%;\n"
			+ "}\n"
			+ ".play:before {\n"
			+ "  content: '';\n"
			+ "  position: absolute;\n"
			+ "  width: 0;\n"
			+ "  height: 0;\n"
			+ "  border-top: 10px solid transparent;\n"
			+ "  border-bottom: 10px solid transparent;\n"
			+ "  border-left: 17.3px solid #999;\n"
			+ "  left: 19px;\n"
			+ "  top: 15px;\n"
			+ "}\n"
			+ ".mention-box{\n"
			+ "  display: block;\n"
			+ "  border-radius: 1px;\n"
			+ "  position: relative;\n"
			+ "  padding: 15px;\n"
			+ "  margin: 10px 0;\n"
			+ "  border: 1px solid #dbdbdb;\n"
			+ "  color: #333;\n"
			+ "  font-size: 14px;\n"
			+ "}\n"
			+ ".mention-game{\n"
			+ "  padding: 15px 0;\n"
			+ "  text-align: center;\n"
			+ "}\n"
			+ ".mention-box:active{\n"
			+ "  background-color: #f1f1f1;\n"
			+ "}\n"
			+ "\n"
			+ ".mention-game img{\n"
			+ "  width: 26px;\n"
			+ "  margin-bottom: 5px;\n"
			+ "}\n"
			+ "\n"
			+ ".mention-game-item{\n"
			+ "  width: 35%;\n"
			+ "  margin-top: 2px;\n"
			+ "  float: left;\n"
			+ "  font-size: 13px;\n"
			+ "}\n"
			+ "\n"
			+ ".mention-game-info{\n"
			+ "  width: 30%;\n"
			+ "  margin: 0 auto;\n"
			+ "  float: left;\n"
			+ "  font-size: 14px;\n"
			+ "}\n"
			+ "\n"
			+ ".game-state{\n"
			+ "  font-size: 16px;\n"
			+ "}\n"
			+ "\n"
			+ "\n"
			+ ".mention-group:after{\n"
			+ "  content: \"\";\n"
			+ "  display: block;\n"
			+ "  position: absolute;\n"
			+ "  right: 20px;\n"
			+ "  top: 50%;\n"
			+ "  width: 10px;\n"
			+ "  height: 10px;\n"
			+ "  margin-top: -5px;\n"
			+ "  border-width: 1px 1px 0 0;\n"
			+ "  border-style: solid;\n"
			+ "  border-color: #999;\n"
			+ "  transform: rotate(45deg);\n"
			+ "  -webkit-transform: rotate(45deg);\n"
			+ "}\n"
			+ ".mention-group-img,.mention-player-img,.mention-team-img{\n"
			+ "  width: 50px;\n"
			+ "  float: left;\n"
			+ "  margin-right: 10px;\n"
			+ "}\n"
			+ ".mention-group-img img,.mention-player-img img,.mention-team-img img{\n"
			+ "  width: 100%;\n"
			+ "  height: 50px;\n"
			+ "  border-radius: 25px;\n"
			+ "}\n"
			+ ".mention-group-info,.mention-player-info,.mention-team-info{\n"
			+ "  margin-left: 60px;\n"
			+ "}\n"
			+ ".group-name,.group-info,.player-name,.player-loved,.team-name,.team-loved{\n"
			+ "  height: 25px;\n"
			+ "  max-width: 90%;\n"
			+ "  overflow: hidden;\n"
			+ "  white-space: nowrap;\n"
			+ "  -o-text-overflow: ellipsis;\n"
			+ "  text-overflow: ellipsis;\n"
			+ "\n"
			+ "}\n"
			+ ".group-name{\n"
			+ "  font-size: 16px;\n"
			+ "}\n"
			+ ".game-date,.group-info,.player-loved,.team-loved{\n"
			+ "  color: #999;\n"
			+ "}\n"
			+ "\n"
			+ ".loved-count:before {\n"
			+ "    content: '|';\n"
			+ "    color: #ebebeb;\n"
			+ "    padding: 0 8px;\n"
			+ "    display: inline-block;\n"
			+ "    position: relative;\n"
			+ "    top: -1px;\n"
			+ "    font-family: Arial;\n"
			+ "}</style>"
			+ "<script type=\"text/javascript\">"
			+ "function playVideo(video){ "
			+ "window.JSInterface.startVideo(video);"
			+ "}"
			+ "function openPic(pic){ "
			+ "window.JSInterface.openPic(pic);"
			+ "}"
			+ "function replace(id,url) { var e = document.getElementById(id); e.src = url; }"
			+ "function addonclick(id,url) { var e = document.getElementById(id); e.addEventListener('click',function(){playVideo(url)}); }"
			+ "</script>"
			+ "</head><body><div class=\"content\">";
	/**
	 * htmlHead ends by opening a "content" div, which this closes. The head's scripts call
	 * window.JSInterface, so they work only when the page has that object.
	 */
	private static final String htmlTail = "</div></body></html>";
}
