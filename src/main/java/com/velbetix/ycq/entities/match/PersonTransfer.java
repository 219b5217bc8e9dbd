package com.velbetix.ycq.entities.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One transfer in a team's transfer list. No caller reads its fields yet, so it binds nothing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PersonTransfer implements Serializable {
}
