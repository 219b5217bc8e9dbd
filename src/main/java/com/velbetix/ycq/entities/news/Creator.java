package com.velbetix.ycq.entities.news;

import java.io.Serializable;

/**
 * Creator of a news item as sent with News; nothing reads its members yet, so it has none and
 * its keys are ignored when parsing.
 */
public class Creator implements Serializable {
}
