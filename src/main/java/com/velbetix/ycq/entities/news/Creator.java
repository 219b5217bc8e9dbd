package com.velbetix.ycq.entities.news;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Creator of a news item as sent with News; nothing reads its members yet, so it has none and
 * its keys are ignored when parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Creator implements Serializable {
}
