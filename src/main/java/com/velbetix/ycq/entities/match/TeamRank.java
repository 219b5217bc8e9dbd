package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * One row of the soccer league recent-rank list. No caller reads its fields yet, so it binds
 * nothing; the league table itself uses TeamRank2.
 */
public class TeamRank implements Serializable {
}
