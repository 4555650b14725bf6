/*
 * Feeds RxResponseHandler the JSON shapes the repositories get back and checks the parsed result
 * for each. An object or a list in data is returned through getPrivetixLogicData or getData with a
 * TypeToken. An empty object is turned into CODE_NULL_BACK_ERROR, and an empty array into null. A
 * nonzero code throws BusinessLogicException carrying the code and msg. Text that is not JSON
 * gives code -100002 and a string-resource message.
 */
package com.midezo.lieyou.lego.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.reflect.TypeToken;
import com.welretra.suit.designpattern.data.exception.BusinessLogicException;
import com.welretra.suit.designpattern.data.internet.api.ResponseEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The answer shapes the repositories parse: data, empty data, an error code, unreadable text. */
@RunWith(RobolectricTestRunner.class)
public class RxResponseHandlerTest {
    /**
     * Public no-arg class with a public field, so Gson can build it and set defaultTab from the
     * JSON.
     */
    public static class Tab {
        public int defaultTab;
    }

    @Test
    public void parsesDataEmptyDataErrorCodeAndBadJson() {
        ResponseEntity<Tab> ok = RxResponseHandler.getResponseEntity("{\"code\":0,\"msg\":\"\",\"data\":{\"defaultTab\":2}}", Tab.class);
        assertEquals(2, RxResponseHandler.getPrivetixLogicData(ok).defaultTab);

        List<Tab> list = RxResponseHandler.getData("{\"code\":0,\"msg\":\"\",\"data\":[{\"defaultTab\":3}]}",
                new TypeToken<ResponseEntity<List<Tab>>>() {});
        assertEquals(3, list.get(0).defaultTab);

        // Code is 0 in the JSON, but an empty data object is reported as CODE_NULL_BACK_ERROR.
        ResponseEntity<Tab> empty = RxResponseHandler.getResponseEntity("{\"code\":0,\"msg\":\"\",\"data\":{}}", Tab.class);
        assertEquals(RxResponseHandler.CODE_NULL_BACK_ERROR, empty.code);
        // An empty data array read through getDataIgnoreData returns null and does not throw.
        assertNull(RxResponseHandler.getDataIgnoreData("{\"code\":0,\"msg\":\"\",\"data\":[]}", Tab.class));

        try {
            // Code 10301 is nonzero, so getData throws instead of returning; fail() catches the
            // case where it returns.
            RxResponseHandler.getData("{\"code\":10301,\"msg\":\"logged in elsewhere\",\"data\":null}", Tab.class);
            fail();
        } catch (BusinessLogicException e) {
            assertEquals(10301, RxResponseHandler.getThrowableCode(e));
            assertEquals("logged in elsewhere", e.getMessage());
        }

        // HttpMod is initialised before the unreadable case, whose message comes from a string
        // resource.
        HttpMod.getInstance().init(RuntimeEnvironment.getApplication());
        ResponseEntity<Tab> bad = RxResponseHandler.getResponseEntity("<html>502</html>", Tab.class);
        assertEquals(-100002, bad.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.rx_response_handler_message_error_tip), bad.msg);
    }
}
