package tabs;

/**
 * Data source of the tabs screen, as its presenter holds it.
 */
interface DocumentsFolderProvider {
}
