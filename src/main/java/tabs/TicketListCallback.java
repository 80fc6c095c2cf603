package tabs;

/**
 * Presenter of the tabs screen, as the fragment holds it.
 */
interface TicketListCallback {
}
