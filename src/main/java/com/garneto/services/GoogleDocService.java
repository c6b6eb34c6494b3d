/*
 * Downloads a Google Docs document in an export format by building its export URL and making a
 * blocking GET that follows redirects. The three getByDocumentId overloads all funnel into the
 * three-argument one, passing null for whatever they omit. Null or blank type and format then fall
 * back to defaultDocumentType and defaultExportFormat. getDocumentUrl and builder are protected,
 * so a subclass can change the URL shape or request setup.
 */
package com.garneto.services;

import com.google.common.base.Preconditions;
import com.ning.http.client.AsyncHttpClient;
import com.ning.http.client.Response;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import javax.annotation.Nullable;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class GoogleDocService {

    @Autowired
    AsyncHttpClient client;

    /**
     * Scheme and host of the Google Docs export service.
     */
    @Value("${google_docs_url:https://docs.google.com}")
    String docsUrl;

    String defaultExportFormat = "txt";
    String defaultDocumentType = "document";

    @NotNull
    public String getByDocumentId(@NotNull String documentId) throws ExecutionException, InterruptedException, IOException {

        return getByDocumentId(null, documentId, null);
    }

    @NotNull
    public String getByDocumentId(@Nullable String documentType, @NotNull String documentId) throws ExecutionException, InterruptedException, IOException {

        return getByDocumentId(documentType, documentId, null);
    }

    @NotNull
    public String getByDocumentId(@Nullable String documentType, @NotNull String documentId, @Nullable String exportFormat) throws ExecutionException, InterruptedException, IOException {

        String url = getDocumentUrl(documentType, documentId, exportFormat);

        AsyncHttpClient.BoundRequestBuilder builder = builder(url);

        // get() blocks the calling thread until the response arrives, and a failed request
        // surfaces as ExecutionException.
        Response response = builder.execute().get();

        String body = response.getResponseBody();

        // Strip the byte order mark.
        return body.replace("\uFEFF","");
    }

    protected AsyncHttpClient.BoundRequestBuilder builder(@NotNull String url) {

        AsyncHttpClient.BoundRequestBuilder builder = client.prepareGet(url);

        // Redirects are followed so the caller receives the final body instead of a redirect
        // response.
        builder.setFollowRedirects(true);

        return builder;
    }

    @NotNull
    protected String getDocumentUrl(@Nullable String documentType, @NotNull String documentId, @Nullable String exportFormat) {

        // Blank values fall back as well as null ones, so a type of "  " becomes document.
        String type = StringUtils.defaultIfBlank(documentType, defaultDocumentType);
        String format = StringUtils.defaultIfBlank(exportFormat, defaultExportFormat);

        // These checks can only fail if the default fields themselves have been set blank.
        Preconditions.checkState(StringUtils.isNotBlank(type));
        Preconditions.checkState(StringUtils.isNotBlank(format));

        // For example id abc with both defaults gives <docsUrl>/document/d/abc/export?format=txt.
        return String.format("%s/%s/d/%s/export?format=%s", docsUrl, type, documentId, format);
    }
}
