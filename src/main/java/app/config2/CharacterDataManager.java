package app.config2;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selrivia.woaiphonics.R;
import com.selrivia.woaiphonics.application.DemoApplication;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.model.FontStrokeData;

/**
 * Stroke data per character, loaded once at app start from res/raw/stroke_data.json:
 * {"字":{"strokes":[svg path, ...],"medians":[[[x,y], ...], ...]}, ...} in a 1024 box, y up
 * (data of the npm package hanzi-writer-data, Arphic Public License: see ARPHICPL.TXT).
 */
public class CharacterDataManager {
    private static final CharacterDataManager instance = new CharacterDataManager();

    private final Map<String, FontStrokeData> fonts = new HashMap<>();

    public static CharacterDataManager getInstance() {
        return instance;
    }

    public void init() {
        try (InputStream in = DemoApplication.getInstance().getResources().openRawResource(R.raw.stroke_data)) {
            JSONObject all = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            for (String font : all.keySet()) {
                JSONObject entry = all.getJSONObject(font);
                fonts.put(font, new FontStrokeData(font, entry.getString("strokes"), entry.getString("medians")));
            }
        } catch (Exception e) {
            Log.e("CharacterDataManager", "init: " + e);
        }
    }

    /** null for a character without stroke data. */
    public FontStrokeData getFontStrokeData(String font) {
        return fonts.get(font);
    }
}
