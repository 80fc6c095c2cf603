/*
 * Declares Retrofit POST calls for listing, sharing, adding and removing documents, removing
 * uploads, marking reads and fetching single items, each returning a String reply.
 */
package api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DocumentApi {

    /**
     * A RequestBody parameter is sent as is and bypasses Retrofit converters, so whoever builds it
     * sets the content and media type.
     */
    @POST("/api/document/advanced_documents")
    Call<String> advancedDocuments(@Body RequestBody requestBody);

    @POST("/api/document/share_document")
    Call<String> shareDocument(@Body RequestBody requestBody);

    @POST("/api/document/add_document")
    Call<String> addDocument(@Body RequestBody body);

    @POST("/api/document/remove_document")
    Call<String> removeDocument(@Body RequestBody body);

    @POST("/api/document/remove_file_upload")
    Call<String> removeFileUpload(@Body RequestBody requestBody);

    @POST("/api/document/document_read")
    Call<String> documentRead(@Body RequestBody body);

    @POST("/api/document/document_item")
    Call<String> documentItem(@Body RequestBody body);
}
