/*
 * Holds three lists of blocked words read from asset text files and tests whether a message
 * contains any of them. The constructor starts three background threads, each filling one list
 * line by line. The fields point at those lists at once, so a check made before a thread finishes
 * sees a partial or empty list. Each check trims and lowercases the message and reports a match if
 * any entry appears anywhere in it as a substring.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 *屏蔽词处理类
 */
public class CensorWordFilter {
	/**
	 * Kept so that later reloads from the check methods can open the assets again.
	 */
	private Context context;
	List<String> allWords;
	List<String> ppcCensorWords;
	List<String> usernameCensorWords;
	
	public CensorWordFilter(Context context){
		this.context = context;
		loadWordLists();
	}
	
	private void loadWordLists(){
		final List<String> allList = new ArrayList<String>();
		// The field is assigned before the thread starts, so the list fills in place under the
		// field.
		allWords = allList;
		Thread t = new Thread() {
            
            @Override
            public void run() {
           
            	try{
            		InputStream ins;
                	BufferedReader buffReader;
					ins = context.getAssets().open("all_update.txt");
					buffReader = new BufferedReader(new InputStreamReader(ins));
                	String word = null;
                	// Lines are trimmed but not lowercased, so entries must be lowercase to match
                	// the lowered message. A blank line becomes an empty entry, which every
                	// message contains.
                	while ((word = buffReader.readLine()) != null)
                		allList.add(word.trim());
                		// Runs once after the loop, whatever the indentation suggests, and is
                		// skipped if reading throws.
                		ins.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        };
        t.start();
        
        final List<String> ppcList = new ArrayList<String>();
        ppcCensorWords = ppcList;
        Thread t2 = new Thread() {
            
            @Override
            public void run() {
           
            	try{
            		InputStream ins;
                	BufferedReader buffReader;
					ins = context.getAssets().open("censor_ppc.txt");
					buffReader = new BufferedReader(new InputStreamReader(ins));
                	String word = null;
                	while ((word = buffReader.readLine()) != null)
                		ppcList.add(word.trim());
                		ins.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        };
        t2.start();
        
        final List<String> usernameList = new ArrayList<String>();
        usernameCensorWords = usernameList;
        Thread t3 = new Thread() {
            
            @Override
            public void run() {
           
            	try{
            		InputStream ins;
                	BufferedReader buffReader;
					ins = context.getAssets().open("censor_username.txt");
					buffReader = new BufferedReader(new InputStreamReader(ins));
                	String word = null;
                	while ((word = buffReader.readLine()) != null)
                		usernameList.add(word.trim());
                		ins.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
        };
        t3.start();
	}
	
	/**
	 * 是否包含 censor_ppc 屏蔽词
	 */
	public boolean checkPpcCensor(String msg){
		if (ppcCensorWords == null || ppcCensorWords.size() < 1) {
			// A reload replaces all three fields with new empty lists and returns at once. The
			// loop below then usually finds nothing and returns false on this call.
			loadWordLists();
		}
		
		// msg must not be null.
		msg = msg.trim().toLowerCase();
		
		// Scans from the end; the order only decides which entry matches first, not the result.
		for (int i=ppcCensorWords.size()-1;i>=0;i--){
			if (msg.contains(ppcCensorWords.get(i))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 是否包含 all_update 屏蔽词
	 */
	public boolean checkAllUpdate(String msg){
		if (allWords == null || allWords.size() < 1) {
			loadWordLists();
		}
		
		msg = msg.trim().toLowerCase();
		
		for (int i=allWords.size()-1;i>=0;i--){
			if (msg.contains(allWords.get(i))){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 是否包含用户名屏蔽词
	 */
	public boolean checkUsernameCensor(String msg){
		if (usernameCensorWords == null || usernameCensorWords.size() < 1) {
			loadWordLists();
		}
		
		msg = msg.trim().toLowerCase();
		
		for (int i=usernameCensorWords.size()-1;i>=0;i--){
			if (msg.contains(usernameCensorWords.get(i))){
				return true;
			}
		}
		return false;
	}
	
}
