package storage;

/**
 * Keys of the cached replies that are not built by app.storage2.TextBuilder.
 */
public final class CacheKeys {

    private CacheKeys() {
    }

    /**
     * One settlement's detail for one user, so that users' caches do not mix.
     */
    public static String settlementDetail(String settlementId, String userId) {
        // For example settlement 7 and user 42 give "settlementDetail_7_42".
        return "settlementDetail_" + settlementId + '_' + userId;
    }
}
