package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * One team's statistics row for a competition or season. No caller reads its fields yet, so it
 * binds nothing.
 */
public class TeamRecord implements Serializable {
}
