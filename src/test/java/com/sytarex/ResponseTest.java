/*
 * Checks that the category screens and the ad config load end in their failure states when a
 * request succeeds but the body is not JSON. It also checks that RecommendedResponse keeps its
 * list size through a Parcel. startBadServer routes every plain-HTTP request through a local proxy
 * that always answers with an HTML page.
 */
package com.sytarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.sytarex.activity.CategoryDetailActivity;
import com.sytarex.activity.MainActivity;
import com.sytarex.ads.AdsAssistants;
import com.sytarex.api.RecommendedResponse;
import com.sytarex.fragment.CategoryFragment;
import com.sytarex.model.RecommendedModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class ResponseTest {

    /** A proxy that answers every request with a body that is not the expected JSON. */
    private static HttpServer startBadServer() throws Exception {
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "<html>Service unavailable</html>".getBytes();
            // Status 200 makes getInputStream succeed, so the failure happens in parsing the body,
            // not in HTTP.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // HttpURLConnection sends every http URL through this proxy, whatever its host.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    @Test
    public void categoryScreensShowErrorOnABadBody() throws Exception {
        HttpServer server = startBadServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tabError = MainActivityTest.tab(main, CategoryFragment.class).findViewById(R.id.linear_error);
        assertTrue(HostLoop.runUntil(() -> tabError.getVisibility() == View.VISIBLE));

        // Any http URL works here, because the proxy answers all of them with the same body.
        Intent intent = CategoryDetailActivityTest.intentFor("{\"name\":\"Heroes\",\"urlContent\":\"http://wallpapers.example/api/app/gallery\"}");
        CategoryDetailActivity detail = Robolectric.buildActivity(CategoryDetailActivity.class, intent).setup().get();
        View detailError = detail.findViewById(R.id.linear_error);
        assertTrue(HostLoop.runUntil(() -> detailError.getVisibility() == View.VISIBLE));
        server.stop(0);
    }

    @Test
    public void adConfigLoadEndsOnABadBody() throws Exception {
        HttpServer server = startBadServer();
        // The load listener must still be called and the failure flag set when the body cannot be
        // parsed.
        AdsAssistants assistants = new AdsAssistants(Robolectric.buildActivity(Activity.class).create().get());
        AtomicBoolean loaded = new AtomicBoolean();
        assistants.setAdsLoadListener(() -> loaded.set(true));
        assistants.prepareAdsConfig();
        assertTrue(HostLoop.runUntil(loaded::get));
        assertTrue(assistants.isFailedLoadOnlineConfig());
        server.stop(0);
    }

    @Test
    public void recommendedResponseSurvivesAParcel() {
        RecommendedResponse response = new RecommendedResponse();
        // RecommendedModel writes nothing to the parcel, so only the entry count round-trips.
        response.setListRecommended(List.of(new RecommendedModel(), new RecommendedModel()));
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // Rewinds the parcel so that reading starts at the first written byte.
        parcel.setDataPosition(0);
        assertEquals(2, RecommendedResponse.CREATOR.createFromParcel(parcel).getListRecommended().size());
        parcel.recycle();
    }
}
