/*
 * Gson type token that keeps the List element type OcrText for generic deserialization.
 */
package ocr;

import com.google.gson.reflect.TypeToken;
import com.xiaomi.taiyi.api.ocr.OcrText;

import java.util.List;

public final class OcrTextListToken extends TypeToken<List<? extends OcrText>> {
}
