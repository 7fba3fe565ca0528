package com.weltaria.common.managers;

// SKELETON: issue 9 fills it
public class GDPRManager {
    public boolean locationInEeaOrUnknown() { return false; }
}
