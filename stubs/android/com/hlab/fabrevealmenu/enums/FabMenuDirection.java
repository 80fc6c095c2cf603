// Stand-in for fab-reveal-menu's menu direction (the library is not served): the side of the anchor
// the menu opens to. Written from its callers.
package com.hlab.fabrevealmenu.enums;

public enum FabMenuDirection {
    UP
}
