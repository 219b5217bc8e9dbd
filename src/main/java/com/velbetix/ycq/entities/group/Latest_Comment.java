package com.velbetix.ycq.entities.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Type of the latest_comment field of Post, News and the timeline Model. No caller reads its
 * members, so it declares none; the annotation lets Jackson write it as {} when a post holding one
 * is cached (a bean with no properties and no Jackson annotation cannot be serialized).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Latest_Comment implements Serializable {
}
