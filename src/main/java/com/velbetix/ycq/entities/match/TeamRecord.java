package com.velbetix.ycq.entities.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One team's statistics row for a competition or season. No caller reads its fields yet, so it
 * binds nothing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamRecord implements Serializable {
}
