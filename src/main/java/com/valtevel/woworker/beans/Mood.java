package com.valtevel.woworker.beans;

import java.io.Serializable;

/**
 * The mood block of the home feed, shown as the wall's mood row.
 */
public class Mood implements Serializable {
}
