package com.velbetix.ycq.entities.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of a team's match record list. No caller reads its fields yet, so it binds nothing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MatchResult implements Serializable {
}
