package app.apm.upload;

import java.util.ArrayList;
import java.util.List;

/**
 * items is the same list passed to CollectUploadCallback and set as exceptionsList on responses.
 */
public class UploadResults {
    public List<UploadResult> items = new ArrayList<>();
}
