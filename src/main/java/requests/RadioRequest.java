/*
 * Volley GET request that turns a JSON array body into a list of Radio objects. Parsing runs in
 * parseNetworkResponse on a Volley worker thread, and the result is then delivered to the listener
 * on the main thread. Any parse failure goes to the error listener as a ParseError.
 */
package requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.calteto.france.fm.gratuit.models.Radio;
import org.json.JSONArray;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public final class RadioRequest extends Request<ArrayList<Radio>> {

    public final Response.Listener<ArrayList<Radio>> listener;

    public RadioRequest(String url, Response.Listener<ArrayList<Radio>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<ArrayList<Radio>> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is read as UTF-8 regardless of the charset the response declares.
            JSONArray array = new JSONArray(new String(response.data, StandardCharsets.UTF_8));
            ArrayList<Radio> radios = new ArrayList<>();
            // Each element must be a JSON object; a single non-object element throws and fails the
            // whole response.
            for (int i = 0; i < array.length(); i++) radios.add(new Radio(array.getJSONObject(i)));
            // A null cache entry means Volley does not store this response in its cache.
            return Response.success(radios, null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(ArrayList<Radio> radios) {
        listener.onResponse(radios);
    }
}
