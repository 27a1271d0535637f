// Stand-in for google-api-client-android's GoogleAccountCredential (not on the class path): the
// real one signs each request of the Drive client with an OAuth token for the chosen account. No
// Google service is reachable here, so this one sends each request, path and query unchanged, to
// the Drive stand-in server (drivestub.DriveServer) named by the system property "drive.url"
// (default http://127.0.0.1:8089).
package com.google.api.client.googleapis.extensions.android.gms.auth;

import android.accounts.Account;
import android.content.Context;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpExecuteInterceptor;
import com.google.api.client.http.HttpRequest;
import com.google.api.client.http.HttpRequestInitializer;

import java.util.Collection;

public class GoogleAccountCredential implements HttpRequestInitializer, HttpExecuteInterceptor {

    public static final String URL_PROPERTY = "drive.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:8089";

    GoogleAccountCredential() {
    }

    public static GoogleAccountCredential usingOAuth2(Context context, Collection<String> scopes) {
        return new GoogleAccountCredential();
    }

    /** The stand-in server keeps one Drive for every account, so the account changes nothing. */
    public GoogleAccountCredential setSelectedAccount(Account account) {
        return this;
    }

    /** The request factory calls this before the request has its URL: re-point it on execute. */
    @Override
    public void initialize(HttpRequest request) {
        request.setInterceptor(this);
    }

    @Override
    public void intercept(HttpRequest request) {
        GenericUrl server = new GenericUrl(System.getProperty(URL_PROPERTY, DEFAULT_URL));
        GenericUrl url = request.getUrl();
        url.setScheme(server.getScheme());
        url.setHost(server.getHost());
        url.setPort(server.getPort());
    }
}
