package com.valtevel.woworker.beans;

import java.io.Serializable;

/**
 * Score detail of a user profile.
 */
public class ScoreProfile implements Serializable {
}
