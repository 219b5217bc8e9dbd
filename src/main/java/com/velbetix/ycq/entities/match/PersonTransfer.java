package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * One transfer in a team's transfer list. No caller reads its fields yet, so it binds nothing.
 */
public class PersonTransfer implements Serializable {
}
