package com.valtevel.woworker.beans;

import java.io.Serializable;

/**
 * The summary block of the home feed, shown as a row of the special categories' wall.
 */
public class Summary implements Serializable {
}
