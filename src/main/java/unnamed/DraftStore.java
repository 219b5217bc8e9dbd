/*
 * Stores each draft as one serialized file named by its id, in a folder under the storage root for
 * the signed-in user's id. Each method resolves that folder anew and creates it if absent, and
 * loadAllDrafts reads every regular file there back through loadDraft, so a change of user changes
 * the set of drafts seen.
 */
package unnamed;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Draft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿管理类
 */

public class DraftStore {

    public static String getDraftDir() {
        // Reads the current user's id on each call, so the user model must already be set; a null
        // id would give a folder named "null".
        return StorageUtils.getRootDir() + File.separator + "draft" +File.separator +MyApplication.getInstance().getUserModel().getUser_id();
    }

    public static void saveDraft(Draft draft) {
        String draftDirStr = DraftStore.getDraftDir();
        File draftDir = new File(draftDirStr);
        if (!draftDir.exists()) {
            draftDir.mkdirs();
        }
        File fd = new File(draftDirStr, draft.getId());
        if (!fd.exists()) {
            try {
                // A failure here is only printed; saveObject is still called.
                fd.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SerializationUtil.saveObject(draft, fd.getAbsolutePath());
    }

    public static void deleteDraft(String draftId) {
        String draftDirStr = DraftStore.getDraftDir();
        File draftDir = new File(draftDirStr);
        if (!draftDir.exists()) {
            draftDir.mkdirs();
        }
        File fd = new File(draftDirStr, draftId);
        if (fd.exists()) {
            fd.delete();
        }
    }

    public static Draft loadDraft(String draftId) {
        String draftDirStr = DraftStore.getDraftDir();
        File draftDir = new File(draftDirStr);
        if (!draftDir.exists()) {
            draftDir.mkdirs();
        }
        File fd = new File(draftDirStr, draftId);
        // A missing file gives null, not an exception.
        if (!fd.exists()) {
            return null;
        }
        return (Draft) SerializationUtil.loadObject(fd.getAbsolutePath());
    }

    public static List<Draft> loadAllDrafts() {
        String draftDirStr = DraftStore.getDraftDir();
        File draftDir = new File(draftDirStr);
        if (!draftDir.exists()) {
            draftDir.mkdirs();
        }
        List<Draft> drafts = new ArrayList<>();
        if (draftDir.exists() && draftDir.isDirectory()) {
            File[] files = draftDir.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if (f.isFile()) {
                        // Loads by file name, so every file in the folder is taken as a draft id;
                        // files that load as null are skipped.
                        Draft draft = DraftStore.loadDraft(f.getName());
                        if (draft != null) {
                            drafts.add(draft);
                        }
                    }
                }
            }
        }
        return drafts;
    }

}
