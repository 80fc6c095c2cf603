/*
 * Declares nothing beyond ContextView, whose getContext TabsPresenter uses.
 */
package tabs;

import app.base.ContextView;

public interface TabsView extends ContextView {}
