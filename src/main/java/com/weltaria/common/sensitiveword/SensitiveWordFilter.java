/*
 * Finds sensitive words by walking the character-keyed nested maps of sensitiveWordMap from each
 * position in the text.
 */
package com.weltaria.common.sensitiveword;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 敏感词过滤,基于 SensitiveWordInit 构建的DFA模型
 */
public class SensitiveWordFilter extends SensitiveWordInit {
	//最小匹配规则
	public static int minMatchTYpe = 1;

	/**
	 * 获取文字中的敏感词
	 */
	public Set<String> getSensitiveWord(String txt, int matchType) {
		Set<String> sensitiveWordList = new HashSet<String>();
		for (int i = 0; i < txt.length(); i++) {
			int length = checkSensitiveWord(txt, i, matchType);
			if (length > 0) {
				sensitiveWordList.add(txt.substring(i, i + length));
				// Jumps past the match so matches never overlap; e.g. a 3-character hit at index 2
				// resumes at index 5 after the loop increment.
				i = i + length - 1;
			}
		}
		return sensitiveWordList;
	}

	/**
	 * 检查文字中从 beginIndex 开始是否有敏感词,有则返回敏感词的长度,没有返回0
	 */
	private int checkSensitiveWord(String txt, int beginIndex, int matchType) {
		Map nowMap = sensitiveWordMap;
		int matchFlag = 0;
		int wordLength = 0;
		for (int i = beginIndex; i < txt.length() && nowMap != null; i++) {
			nowMap = (Map) nowMap.get(txt.charAt(i));
			if (nowMap == null) {
				break;
			}
			matchFlag++;
			// A node whose isEnd is "1" marks a complete word. With minMatchTYpe the first,
			// shortest word ends the scan; otherwise scanning continues and the longest word is
			// kept.
			if ("1".equals(nowMap.get("isEnd"))) {
				wordLength = matchFlag;
				if (minMatchTYpe == matchType) {
					break;
				}
			}
		}
		return wordLength;
	}
}
