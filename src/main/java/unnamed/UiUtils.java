/*
 * Static helpers for an Android app. They build and show alert and two-button dialogs from one
 * shared layout, measure list rows, release view drawables, convert between dp and px, and turn
 * timeline and post entities into a short hint text. All dialog builders write to one static
 * Dialog field, so the most recently built dialog is the one reached later by dismissDialog() and
 * by the cancel listeners of the confirm variants. Resources come from the application instance
 * read in the static initializer. The hint methods compare ids against the signed-in user's id to
 * choose first-person or third-person wording and a left icon.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.ShareDataEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;

/**
 * The Class UiUtils.
 */
public class UiUtils {

    /** The dialog. */
    private static Dialog dialog;

    /** The context. */
    private static Context context;

    static {
        // Read once when the class loads. getResources, dpToPx, pxToDp and getColor2 all depend on
        // it, so none of them need a caller-supplied Context.
        context = MyApplication.getInstance();
    }

    /**
     * Gets the resources.
     *
     * @return the resources
     */
    public static Resources getResources() {
        // Resolves through the application context, not an activity, so no activity theme is
        // involved in the lookup.
        return context.getResources();
    }

    /**
     * A gravity of -1 selects automatic alignment in showAlertWithGravity: the text is
     * left-aligned only when it is longer than 20 characters.
     */
    public static void showAlert(Context context, CharSequence str) {
        showAlertWithGravity(context, str, -1);
    }

    /**
     * Show alert.
     *
     * @param context the context
     * @param str the str
     */
    public static void showAlertWithGravity(Context context, CharSequence str, int gravity) {
        // Every alert method overwrites the single static dialog. A new call replaces the
        // reference, so dismissDialog() only acts on the most recently shown dialog.
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.ui_alert);
        // Any negative gravity means automatic. A 25-character message becomes left-aligned, while
        // a 12-character one keeps the layout's own gravity. A zero or positive value is applied
        // exactly as given.
        if (gravity < 0) {
            if (str.length() > 20) {
                ((TextView) dialog.findViewById(R.id.alert_tip)).setGravity(Gravity.LEFT);
            }
        } else {
            ((TextView) dialog.findViewById(R.id.alert_tip)).setGravity(gravity);
        }
        ((TextView) dialog.findViewById(R.id.alert_tip)).setMovementMethod(ScrollingMovementMethod.getInstance());
        ((TextView) dialog.findViewById(R.id.alert_tip)).setText(str);
        // The dialog cannot be cancelled and its cancel button is hidden, so OK is the only way
        // the user can close it.
        dialog.setCancelable(false);
        dialog.findViewById(R.id.alert_cancel).setVisibility(View.GONE);
        // The dialog is captured in a final local because a later alert call may replace the
        // static field before OK is pressed.
        final Dialog shownDialog = dialog;
        dialog.findViewById(R.id.alert_ok).setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                // This dismisses the dialog that owns this OK button.
                shownDialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 带取消和确定按钮的提示.
     *
     * @param context the context
     * @param str the str
     */
    public static void showAlertWithListener(Context context, CharSequence str, OnClickListener onClickListener) {
        // Delegates to showConfirmDialog with the localized OK label. Cancel only dismisses the
        // dialog, and OK runs the caller's listener.
        showConfirmDialog(context, str, context.getResources().getString(R.string.OK), onClickListener);
    }

    /**
     * Show alert with button text.
     *
     * @param context the context
     * @param str the str
     * @param buttonStr the button str
     * @param onClickListener the on click listener
     * @param onlyOne the only one
     */
    public static void showAlertWithButtonText(Context context, CharSequence str, CharSequence buttonStr, OnClickListener onClickListener, boolean onlyOne) {
        // With onlyOne the cancel button is hidden and the dialog is not cancelable. The caller's
        // listener is attached unwrapped, so the dialog stays open after OK unless that listener
        // closes it, for example through dismissDialog().
        if (onlyOne) {
            dialog = new Dialog(context, R.style.loading_dialog);
            dialog.setContentView(R.layout.ui_alert);
            if (str.length() > 20) {
                ((TextView) dialog.findViewById(R.id.alert_tip)).setGravity(Gravity.LEFT);
            }
            ((TextView) dialog.findViewById(R.id.alert_tip)).setText(str);
            ((TextView) dialog.findViewById(R.id.alert_tip)).setMovementMethod(ScrollingMovementMethod.getInstance());
            dialog.setCancelable(false);
            ((TextView) dialog.findViewById(R.id.alert_cancel)).setVisibility(View.GONE);
            ((TextView) dialog.findViewById(R.id.alert_ok)).setText(buttonStr);
            dialog.findViewById(R.id.alert_ok).setOnClickListener(onClickListener);
            // Shown immediately; the static field now points at this dialog, so dismissDialog()
            // reaches it.
            dialog.show();
        } else {
            // Otherwise a Cancel/OK confirm dialog is built, with the caller's listener on the OK
            // button.
            showConfirmDialog(context, str, context.getResources().getString(R.string.OK), onClickListener);
        }
    }

    /**
     * Show confirm dialog.
     *
     * @param context the context
     * @param str the str
     * @param confirmBtnString the confirm btn string
     * @param onClickListener the on click listener
     */
    public static void showConfirmDialog(Context context, CharSequence str, String confirmBtnString, OnClickListener onClickListener) {
        // The cancel button only dismisses this dialog. The confirm listener is passed
        // through unchanged.
        final Dialog[] shownDialog = new Dialog[1];
        // The one-element array lets the anonymous cancel listener read a dialog reference that
        // only exists once showDualButtonDialog has built it.
        showDualButtonDialog(context, str, context.getString(R.string.Cancel), new OnClickListener() {

            public void onClick(View v) {
                shownDialog[0].dismiss();
            }
        }, confirmBtnString, onClickListener);
        // The slot is filled from the static field just set by showDualButtonDialog. Clicks are
        // delivered on the UI thread after this method returns, so the slot is set before the
        // cancel listener can read it.
        shownDialog[0] = dialog;
    }

    /**
     * Show confirm dialog with texts.
     *
     * @param context the context
     * @param str the str
     * @param firstString the first string
     * @param secondString the second string
     * @param onClickListener the on click listener
     */
    public static void showConfirmDialogWithTexts(Context context, CharSequence str, String firstString, String secondString, OnClickListener onClickListener) {
        // Same pattern as showConfirmDialog, but the caller chooses both button labels. The first
        // button only dismisses, and the second runs the given listener.
        final Dialog[] shownDialog = new Dialog[1];
        showDualButtonDialog(context, str, firstString, new OnClickListener() {

            public void onClick(View v) {
                shownDialog[0].dismiss();
            }
        }, secondString, onClickListener);
        // Filled right after the dialog is built, before any click can reach the listener above.
        shownDialog[0] = dialog;
    }

    /**
     * Show dual button dialog.
     *
     * @param context the context
     * @param str the str
     * @param firstString the first string
     * @param firstClickListener the first click listener
     * @param secondString the second string
     * @param secondClickListener the second click listener
     */
    public static void showDualButtonDialog(Context context, CharSequence str, String firstString, final OnClickListener firstClickListener, String secondString, final OnClickListener secondClickListener) {
        // Not cancelable: the back key and outside touches do not close the dialog, so one of the
        // two listeners has to.
        showDualButtonDialogCancelable(context, str, firstString, firstClickListener, secondString, secondClickListener, false);
    }

    /**
     * Show dual button dialog cancelable.
     *
     * @param context the context
     * @param str the str
     * @param firstString the first string
     * @param firstClickListener the first click listener
     * @param secondString the second string
     * @param secondClickListener the second click listener
     * @param cancelable the cancelable
     */
    public static void showDualButtonDialogCancelable(Context context, CharSequence str, String firstString, final OnClickListener firstClickListener, String secondString, final OnClickListener secondClickListener, boolean cancelable) {
        // The first button is the layout's alert_cancel view and the second is alert_ok. Neither
        // listener is wrapped, so a click leaves the dialog open unless the listener dismisses it.
        dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(R.layout.ui_alert);
        // Messages over 20 characters are left-aligned; shorter ones keep the layout's default
        // alignment.
        if (str.length() > 20) {
            ((TextView) dialog.findViewById(R.id.alert_tip)).setGravity(Gravity.LEFT);
        }
        ((TextView) dialog.findViewById(R.id.alert_tip)).setText(str);
        ((TextView) dialog.findViewById(R.id.alert_tip)).setMovementMethod(ScrollingMovementMethod.getInstance());
        // With cancelable true, back and outside touches close the dialog without calling either
        // listener.
        dialog.setCancelable(cancelable);
        ((TextView) dialog.findViewById(R.id.alert_cancel)).setText(firstString);
        dialog.findViewById(R.id.alert_cancel).setOnClickListener(firstClickListener);
        ((TextView) dialog.findViewById(R.id.alert_ok)).setText(secondString);
        dialog.findViewById(R.id.alert_ok).setOnClickListener(secondClickListener);
        // Replaces the static field's previous value. An earlier dialog stays on screen but can no
        // longer be reached through dismissDialog().
        dialog.show();
    }

    /**
     * Dismiss dialog.
     */
    public static void dismissDialog() {
        // The field is null until the first dialog is built, so calling this before any alert does
        // nothing.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Measure list height.
     *
     * @param mListView the m list view
     * @param context the context
     * @return the int
     */
    public static int measureListHeight(ListView mListView, Context context) {

        // Sums row heights by building each row view fresh through getView with no recycled view,
        // then measuring it.
        ListAdapter adapter = mListView.getAdapter();

        if (adapter == null) {
            // A list with no adapter counts as height 0.
            return 0;
        }

        int height = 0;
        // The loop stops at getCount() - 1, so the last item is never measured. With 5 items, rows
        // 0 to 3 are summed; with 0 or 1 items the loop does not run and 0 is returned.
        for (int i = 0; i < adapter.getCount() - 1; i++) {
            View item = adapter.getView(i, null, mListView);
            if (item instanceof ViewGroup) {
                // Only ViewGroup rows get explicit wrap_content list params, which gives them a
                // defined layout for the measure pass below.
                item.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));
            }
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            int width = display.getWidth();
            // Each row gets a width bound of at most the display width minus 20 px, with unlimited
            // height, so it reports its natural height. A 1080 px display gives an AT_MOST bound
            // of 1060. The display width is read again for every row.
            item.measure(View.MeasureSpec.makeMeasureSpec(width - 20, View.MeasureSpec.AT_MOST), View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        return height;
    }

    /**
     * Recycle view tree.
     *
     * @param view the view
     */
    public static void recycleViewTree(View view) {
        // Walks the tree depth-first. A null view or leaf is handled without recursion.
        if (view != null) {
            if (view.getBackground() != null) {
                // Clearing the drawable's callback stops it from invalidating or holding on to
                // this view.
                view.getBackground().setCallback(null);
            }

            // ImageViews lose their bitmap and are treated as leaves.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(null);
            } else if (view instanceof ViewGroup) {
                // Children are released before their parent detaches them, so every nested view is
                // visited.
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    recycleViewTree(((ViewGroup) view).getChildAt(i));
                }
                // AdapterView throws on removeAllViews, so adapter-backed groups keep their
                // children attached and only have them released.
                if (!(view instanceof AdapterView)) {
                    ((ViewGroup) view).removeAllViews();
                }
            }

        }
    }

    /**
     * Chooses a hint text and a left icon for a timeline row. The TextView is shown only if the
     * hint ends non-empty; every path that sets no hint hides it.
     */
    public static void bindTimelineHint(TextView hintTextView, HomeTimeline dataModel) {
        String hint = null;
        HomeTimeline.From fromData = dataModel.getFrom();
        String modelType = dataModel.getModel_type();
        String myId = MyApplication.getInstance().getUserModel().getUser_id();
        // Clears any icon left from an earlier bind, because branches that set no icon would
        // otherwise keep it.
        hintTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        Model dataJSONSimpleModel = dataModel.getModel();
        // A null model leaves the hint null, so the view is hidden.
        if (dataJSONSimpleModel != null) {
            if (AppConstants.groupPostKey.equals(modelType) || AppConstants.competitionPostKey.equals(modelType)) {
                User creator = dataJSONSimpleModel.getCreator();
                if (creator != null) {
                    // When there is an acting user in from, the wording depends on the source.
                    // Without one, the else branch only labels posts written by someone else with
                    // their group or competition.
                    if (fromData != null && fromData.getUser() != null) {
                        String source = fromData.getSource();
                        String sourceUserName = "";
                        // The actor is written in the first person when the from user is the
                        // signed-in user, and by username otherwise. A trailing space separates it
                        // from the verb.
                        if (TextUtils.equals(fromData.getUser().getUser_id(), myId)) {
                            sourceUserName = "我 ";
                        } else {
                            sourceUserName = fromData.getUser().getUsername() + " ";
                        }
                        // A like shows the actor, the verb for a post or a review depending on the
                        // model type, and the highlighted like icon.
                        if ("support".equals(source)) {
                            if (AppConstants.groupPostKey.equals(dataModel.getModel_type())) {
                                hint = sourceUserName + "赞了帖子";
                            } else if (AppConstants.competitionPostKey.equals(dataModel.getModel_type())) {
                                hint = sourceUserName + "赞了点评";
                            }
                            hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_like_hl, 0, 0, 0);
                        } else if ("group".equals(source)) {
                            // A group post by someone else names the group; an empty group name
                            // leaves the hint null and the view hidden. Otherwise the
                            // published-post text is used, with the actor prefix only when the
                            // signed-in user is the creator.
                            if (dataJSONSimpleModel.getGroup() != null && !TextUtils.equals(creator.getUser_id(), myId)) {
                                String name = dataJSONSimpleModel.getGroup().getName();
                                if (!TextUtils.isEmpty(name)) {
                                    hint = "圈子 " + name;
                                    hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_group, 0, 0, 0);
                                }
                            } else {
                                if (TextUtils.equals(creator.getUser_id(), myId)) {
                                    hint = sourceUserName + "发布了帖子";
                                } else {
                                    hint = "发布了帖子";
                                }
                                hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_post, 0, 0, 0);
                            }
                        } else if ("competition".equals(source)) {
                            // The creator's own review shows the published-review text. Anyone
                            // else's shows the competition name, or an empty name after the prefix
                            // if there is no competition.
                            if (creator.getUser_id().equals(myId)) {
                                hint = sourceUserName + "发布了点评";
                                hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_post, 0, 0, 0);
                            } else {
                                String competitionName = "";
                                if (dataJSONSimpleModel.getCompetition() != null) {
                                    competitionName = dataJSONSimpleModel.getCompetition().getName();
                                }
                                hint = "赛事 " + competitionName;
                            }
                        } else if ("following".equals(source)) {
                            // Followed users' posts show only the verb, with no actor name.
                            if (AppConstants.groupPostKey.equals(dataModel.getModel_type())) {
                                hint = "发布了帖子";
                            } else if (AppConstants.competitionPostKey.equals(dataModel.getModel_type())) {
                                hint = "发布了点评";
                            }
                            hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_post, 0, 0, 0);
                        }
                    } else {
                        if (dataJSONSimpleModel.getGroup() != null && !TextUtils.isEmpty(dataJSONSimpleModel.getGroup().getName()) && !creator.getUser_id().equals(myId)) {
                            hint = "圈子 " + dataJSONSimpleModel.getGroup().getName();
                        }
                        // Checked after the group case, so a post by another user that has both a
                        // named group and a competition ends with the competition text.
                        if (dataJSONSimpleModel.getCompetition() != null && !creator.getUser_id().equals(myId)) {
                            hint = "赛事 " + (dataJSONSimpleModel.getCompetition() != null ? dataJSONSimpleModel.getCompetition().getName() : "");
                        }
                    }
                }
            } else if (AppConstants.sharedataPostKey.equals(modelType)) {
                // Shares get a hint only when an acting user is present; otherwise the hint stays
                // null.
                if (fromData != null && fromData.getUser() != null) {
                    String source = fromData.getSource();
                    // 有来自于操作者信息
                    String sourceUserName = "";
                    if (fromData.getUser().getUser_id().equals(myId)) {
                        sourceUserName = "我 ";
                    } else {
                        sourceUserName = fromData.getUser().getUsername() + " ";
                    }
                    // A like on a share shows the actor name, while other sources show only what
                    // was shared, under the share icon.
                    if ("support".equals(source)) {
                        hint = sourceUserName + "赞了分享";
                        hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_home_like_hl, 0, 0, 0);
                    } else {
                        hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_share, 0, 0, 0);
                        ShareDataEntity.ShareData shareData = dataJSONSimpleModel.getShare_data();
                        // Share types are compared case-insensitively. An unknown type leaves the
                        // hint null, so the view is hidden even though the share icon was set.
                        if ("group".equalsIgnoreCase(shareData.getModel_type())) {
                            hint = "分享了圈子";
                        } else if ("team_member".equalsIgnoreCase(shareData.getModel_type())) {
                            hint = "分享了球员";
                        } else if ("team".equalsIgnoreCase(shareData.getModel_type())) {
                            hint = "分享了球队";
                        } else if ("competition".equalsIgnoreCase(shareData.getModel_type())) {
                            hint = "分享了比赛：" + dataJSONSimpleModel.getShare_data().getModel().getCompetition_name();
                        }
                    }

                }
            }
        }
        // The final visibility depends only on whether a hint was built.
        if (!TextUtils.isEmpty(hint)) {
            hintTextView.setText(hint);
            hintTextView.setVisibility(View.VISIBLE);
        } else {
            hintTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same hint rules to a plain Post, which has no from actor, so the creator alone
     * decides the wording.
     */
    public static void bindPostHint(TextView hintTextView, Post dataModel) {
        String hint = null;
        String modelType = dataModel.getModel_type();
        String myId = MyApplication.getInstance().getUserModel().getUser_id();
        // Resets the icon from any earlier bind before choosing a new one.
        hintTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (AppConstants.groupPostKey.equals(modelType) || AppConstants.competitionPostKey.equals(modelType)) {
            User creator = dataModel.getCreator();
            if (creator != null) {
                String sourceUserName = "";
                if (TextUtils.equals(creator.getUser_id(), myId)) {
                    sourceUserName = "我 ";
                } else {
                    sourceUserName = creator.getUsername() + " ";
                }
                // A post with a competition shows the competition name when someone else wrote it.
                // When the signed-in user wrote it, the published-review text is shown with no
                // actor prefix.
                if (dataModel.getCompetition() != null) {
                    if (!TextUtils.equals(creator.getUser_id(), myId)) {
                        String competitionName = "";
                        if (dataModel.getCompetition() != null) {
                            competitionName = dataModel.getCompetition().getName();
                        }
                        hint = "赛事 " + competitionName;
                    } else {
                        hint = "发布了点评";
                        hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_post, 0, 0, 0);
                    }
                } else {
                    // The signed-in user's own post uses the first-person prefix. Someone else's
                    // post names its group when the name is non-empty, and otherwise shows the
                    // bare published-post text.
                    if (TextUtils.equals(creator.getUser_id(), myId)) {
                        hint = sourceUserName + "发布了帖子";
                        hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_post, 0, 0, 0);
                    } else if (dataModel.getGroup() != null && !TextUtils.isEmpty(dataModel.getGroup().getName())) {
                        hint = "圈子 " + dataModel.getGroup().getName();
                        hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_group, 0, 0, 0);
                    } else {
                        hint = "发布了帖子";
                        hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_post, 0, 0, 0);
                    }
                }
            }

        } else if (AppConstants.sharedataPostKey.equals(modelType)) {
            // The share icon is set before the type check, so an unknown share type hides the view
            // but keeps this icon.
            hintTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_activity_share, 0, 0, 0);
            ShareDataEntity.ShareData shareData = dataModel.getShare_data();
            if ("group".equalsIgnoreCase(shareData.getModel_type())) {
                hint = "分享了圈子";
            } else if ("team_member".equalsIgnoreCase(shareData.getModel_type())) {
                hint = "分享了球员";
            } else if ("team".equalsIgnoreCase(shareData.getModel_type())) {
                hint = "分享了球队";
            } else if ("competition".equalsIgnoreCase(shareData.getModel_type())) {
                hint = "分享了比赛：" + dataModel.getShare_data().getModel().getCompetition_name();
            }
        }
        // Same visibility rule as bindTimelineHint.
        if (!TextUtils.isEmpty(hint)) {
            hintTextView.setText(hint);
            hintTextView.setVisibility(View.VISIBLE);
        } else {
            hintTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Rounds to nearest by adding 0.5 before truncating. At density 2.625, 10 dp is 26.25 + 0.5 =
     * 26.75, which gives 26 px.
     */
    public static int dpToPx(int dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Same rounding in the other direction. At density 2.625, 27 px is about 10.29 + 0.5, which
     * gives 10 dp.
     */
    public static int pxToDp(int px) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    public static int getColor2(int id) {
        // Looked up through the application's resources, with no theme passed.
        return getResources().getColor(id);
    }

    /**
     * Builds a text form of a timeline entry with the same branching as bindTimelineHint. It
     * returns the string instead of binding it, appends a content snippet after a full-width
     * colon, and returns null when no case applies.
     */
    public static String getTimelineText(HomeTimeline homeTimeline) {
        String hint = null;
        HomeTimeline.From fromData = homeTimeline.getFrom();
        String modelType = homeTimeline.getModel_type();
        String myId = MyApplication.getInstance().getUserModel().getUser_id();
        if (AppConstants.groupPostKey.equals(modelType) || AppConstants.competitionPostKey.equals(modelType)) {
            if (fromData != null && fromData.getUser() != null) {
                String source = fromData.getSource();
                String sourceUserName = "";
                if (fromData.getUser().getUser_id().equals(myId)) {
                    sourceUserName = "我 ";
                } else {
                    sourceUserName = fromData.getUser().getUsername() + " ";
                }
                String title = "";
                // The snippet prefers the title and falls back to the body. If both are empty, no
                // colon is added. An empty title with body "hi" gives "：hi".
                if (TextUtils.isEmpty(homeTimeline.getModel().getTitle()) && TextUtils.isEmpty(homeTimeline.getModel().getBody())) {
                    title = "";
                } else {
                    title = "：" + (TextUtils.isEmpty(homeTimeline.getModel().getTitle()) ? homeTimeline.getModel().getBody() : homeTimeline.getModel().getTitle());
                }
                // A like includes the actor, the verb for the model type and the snippet.
                if ("support".equals(source)) {
                    if (AppConstants.groupPostKey.equals(homeTimeline.getModel_type())) {
                        hint = sourceUserName + "赞了帖子" + title;
                    } else if (AppConstants.competitionPostKey.equals(homeTimeline.getModel_type())) {
                        hint = sourceUserName + "赞了点评" + title;
                    }
                } else if ("group".equals(source)) {
                    // A group post by someone else yields only the group name, with no snippet; an
                    // empty name leaves the result null.
                    if (homeTimeline.getModel().getGroup() != null && !homeTimeline.getModel().getCreator().getUser_id().equals(myId)) {
                        String name = homeTimeline.getModel().getGroup().getName();
                        if (!TextUtils.isEmpty(name)) {
                            hint = "圈子 " + name;
                        }
                    } else {
                        if (homeTimeline.getModel().getCreator().getUser_id().equals(myId)) {
                            hint = sourceUserName + "发布了帖子" + title;
                        } else {
                            hint = sourceUserName + "发布了帖子" + title;
                        }
                    }
                } else if ("competition".equals(source)) {
                    // The creator's own review gets the actor and the snippet. Anyone else's gets
                    // only the competition name.
                    if (homeTimeline.getModel().getCreator().getUser_id().equals(myId)) {
                        hint = sourceUserName + "发布了点评" + title;
                    } else {
                        String competitionName = "";
                        if (homeTimeline.getModel().getCompetition() != null) {
                            competitionName = homeTimeline.getModel().getCompetition().getName();
                        }
                        hint = "赛事 " + competitionName;
                    }
                } else if ("following".equals(source)) {
                    // Unlike the bound hint, followed users' posts here include the actor name and
                    // the snippet.
                    if (AppConstants.groupPostKey.equals(homeTimeline.getModel_type())) {
                        hint = sourceUserName + "发布了帖子" + title;
                    } else if (AppConstants.competitionPostKey.equals(homeTimeline.getModel_type())) {
                        hint = sourceUserName + "发布了点评" + title;
                    }
                }
            } else {
                // Without an acting user, only posts by others are labelled, and a competition
                // label overrides a group label set just before.
                if (homeTimeline.getModel().getGroup() != null && !TextUtils.isEmpty(homeTimeline.getModel().getGroup().getName()) && !homeTimeline.getModel().getCreator().getUser_id().equals(myId)) {
                    hint = "圈子 " + homeTimeline.getModel().getGroup().getName();
                }
                if (homeTimeline.getModel().getCompetition() != null && !homeTimeline.getModel().getCreator().getUser_id().equals(myId)) {
                    hint = "赛事 " + (homeTimeline.getModel().getCompetition() != null ? homeTimeline.getModel().getCompetition().getName() : "");
                }
            }

        } else if (AppConstants.sharedataPostKey.equals(modelType)) {
            if (fromData != null && fromData.getUser() != null) {
                String source = fromData.getSource();
                // 有来自于操作者信息
                String sourceUserName = "";
                // Each share text starts with the actor name, either first person or username.
                if (fromData.getUser().getUser_id().equals(myId)) {
                    sourceUserName = "我 ";
                } else {
                    sourceUserName = fromData.getUser().getUsername() + " ";
                }
                String title = "";
                if ("support".equals(source)) {
                    // A liked share takes its snippet from the shared item's title, falling back
                    // to its body.
                    if (TextUtils.isEmpty(homeTimeline.getModel().getShare_data().getModel().getTitle()) && TextUtils.isEmpty(homeTimeline.getModel().getShare_data().getModel().getBody())) {
                        title = "";
                    } else {
                        title = "："
                                + (TextUtils.isEmpty(homeTimeline.getModel().getShare_data().getModel().getTitle()) ? homeTimeline.getModel().getShare_data().getModel().getBody() : homeTimeline.getModel()
                                .getShare_data().getModel().getTitle());
                    }
                    hint = sourceUserName + "赞了分享" + title;
                } else {
                    ShareDataEntity.ShareData shareData = homeTimeline.getModel().getShare_data();
                    if ("group".equalsIgnoreCase(shareData.getModel_type())) {
                        // Group, player and team shares append the shared item's name after a
                        // colon only when the name is non-empty.
                        title = TextUtils.isEmpty(homeTimeline.getModel().getShare_data().getModel().getName()) ? "" : "：" + homeTimeline.getModel().getShare_data().getModel().getName();
                        hint = sourceUserName + "分享了圈子" + title;
                    } else if ("team_member".equalsIgnoreCase(shareData.getModel_type())) {
                        title = TextUtils.isEmpty(homeTimeline.getModel().getShare_data().getModel().getName()) ? "" : "：" + homeTimeline.getModel().getShare_data().getModel().getName();
                        hint = sourceUserName + "分享了球员" + title;
                    } else if ("team".equalsIgnoreCase(shareData.getModel_type())) {
                        title = TextUtils.isEmpty(homeTimeline.getModel().getShare_data().getModel().getName()) ? "" : "：" + homeTimeline.getModel().getShare_data().getModel().getName();
                        hint = sourceUserName + "分享了球队" + title;
                    } else if ("competition".equalsIgnoreCase(shareData.getModel_type())) {
                        // A match share appends "A vs B" when at least one team name is non-empty.
                        title = TextUtils.isEmpty(homeTimeline.getModel().getShare_data().getModel().getTeam_A_name())
                                && TextUtils.isEmpty(homeTimeline.getModel().getShare_data().getModel().getTeam_B_name()) ? "" : "：" + homeTimeline.getModel().getShare_data().getModel().getTeam_A_name() + " vs "
                                + homeTimeline.getModel().getShare_data().getModel().getTeam_B_name();
                        hint = sourceUserName + "分享了比赛" + title;
                    }
                }

            }
        }
        // Null when the model type or share type matched no case, or when the required fields were
        // absent.
        return hint;
    }

    /**
     * Same as measureListHeight: the height of the list's rows without the last one (the footer).
     */
    public static int getTotalChildHeight(ListView listView, Context context) {
        // Delegates directly, so both methods always return the same height.
        return measureListHeight(listView, context);
    }
}
