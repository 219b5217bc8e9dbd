package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * One entry of a team's match record list. No caller reads its fields yet, so it binds nothing.
 */
public class MatchResult implements Serializable {
}
