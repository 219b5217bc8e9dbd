package com.velbetix.ycq.entities.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One row of the soccer league recent-rank list. No caller reads its fields yet, so it binds
 * nothing; the league table itself uses TeamRank2.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TeamRank implements Serializable {
}
