package com.weltaria.common.sensitiveword;

import java.util.HashSet;
import java.util.Set;

// SKELETON: issue 7 fills it
public class SensitiveWordFilter extends SensitiveWordInit {
    public static int minMatchTYpe = 1;

    public Set<String> getSensitiveWord(String txt, int matchType) { return new HashSet<String>(); }
}
