package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * The model of a followed competition or team row (see CompetitionTeamModel). It has the same
 * shape as the hotline Model, so it adds nothing to it.
 */
public class Model extends com.velbetix.ycq.entities.hotline.Model implements Serializable {
}
