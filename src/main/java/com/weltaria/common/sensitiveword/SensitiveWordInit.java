/*
 * Builds a character trie from a list of words, one word per line. The list comes from a bundled
 * asset for version "1.0", or from a file path for any other version. loadSensitiveWord reads the
 * words into a set, then turns them into nested HashMaps. Each level is keyed by the next
 * Character and carries an "isEnd" flag of "0" or "1". Any failure is printed and swallowed, and
 * the last built map is returned.
 */
package com.weltaria.common.sensitiveword;

import com.weltaria.common.UserApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SensitiveWordInit {
	//敏感词文件名
	public static String FIEL_NAME_1 = "jfwords_1.0.txt";
	/**
	 * Root of the trie. It holds only Character keys, because isEnd flags live in the child maps.
	 * It stays null until one load succeeds, and each load replaces it with a new map.
	 */
	public HashMap sensitiveWordMap;
	private String ENCODING = "UTF-8";
    
    /**
     * 初始化敏感词库，将敏感词加入到HashMap中，构建DFA算法模型
     */
    public Map loadSensitiveWord(String cur_version, String filepath) {
        // If opening the source fails, the reader returns a null set and building from it throws.
        // That exception is caught below, so an earlier sensitiveWordMap stays in place.
        try {
            Set<String> sensitiveWordSet = readSensitiveWordFile(cur_version, filepath);
            //将敏感词库加入到HashMap中
            addSensitiveWordToHashMap(sensitiveWordSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sensitiveWordMap;
    }

    /**
     * 读取敏感词库中的内容，将内容添加到set集合中
     * @throws Exception 
     */
    private Set<String> readSensitiveWordFile(String cur_version, String filepath) throws Exception{
        Set<String> set = null;

        InputStreamReader read = null;
        try {
        	// Only the exact string "1.0" uses the bundled asset; every other version, including
        	// null, opens filepath.
        	if("1.0".equals(cur_version)) {
	            InputStream is = UserApp.curApp().getAssets().open(FIEL_NAME_1);
	            read = new InputStreamReader(is,ENCODING);
        	} else {
        		File file = new File(filepath);
        		read = new InputStreamReader(new FileInputStream(file),ENCODING);
        	}
            // The set is created only after the stream opened, so an open failure leaves it null
            // for the caller.
            set = new HashSet<String>();
            BufferedReader bufferedReader = new BufferedReader(read);
            String txt = null;
            //读取文件，将文件内容放入到set中
            while((txt = bufferedReader.readLine()) != null){
                // Lines are trimmed and blank ones dropped; the set collapses duplicate words.
                if(!"".equals(txt.trim())) {
                    set.add(txt.trim());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            //关闭文件流
            if (read != null) {
                // Closing the InputStreamReader also closes the stream it wraps.
                read.close();
            }
        }
        return set;
    }

    /**
     * 将一个个敏感词全部加入到HashMap中
     */
    private void addSensitiveWordToHashMap(Set<String> keyWordSet) {
        // A fresh map is built instead of merging, so words from an earlier load do not carry
        // over.
        sensitiveWordMap = new HashMap(keyWordSet.size());     //初始化容器大小
        String key = null;  
        Map nowMap = null;
        Map<String, String> newWorMap = null;
        Iterator<String> iterator = keyWordSet.iterator();
        while(iterator.hasNext()){
            key = iterator.next();    //关键字
            nowMap = sensitiveWordMap;
            for(int i = 0 ; i < key.length() ; i++){
                char keyChar = key.charAt(i);       //转换成char型
                // Keys are boxed Characters, so a lookup must use a char and not a one-letter
                // String. The String key "isEnd" can never collide with them.
                Object wordMap = nowMap.get(keyChar);       //获取
                
                if(wordMap != null){        //如果存在该key，直接赋值,用于下一个循环获取
                    nowMap = (Map) wordMap;
                } else {      
                    // A new node starts as a non-end node, even if it is only an inner step of a
                    // longer word.
                    newWorMap = new HashMap();     //不存在则，则构建一个新的map，同时将isEnd设置为0，因为他不是最后一个
                    newWorMap.put("isEnd", "0");     //不是最后一个
                    nowMap.put(keyChar, newWorMap);
                    nowMap = newWorMap;
                }
                
                // Marks the node of the last character. For example, loading "abc" and then "ab"
                // leaves a→b with isEnd "1", and b still has its child c with isEnd "1". Loading
                // in the other order gives the same shape, because existing nodes are reused and
                // only their flag is raised.
                if(i == key.length() - 1){
                    nowMap.put("isEnd", "1");    //最后一个，设置为 1
                }
            }
        }
    }
}
