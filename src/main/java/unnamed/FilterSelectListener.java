package unnamed;

import com.dradarel.autophotos.idphoto.passport.portrait.passportphoto.backgroundedit.activity.EditActivity;

public class FilterSelectListener {
    public FilterSelectListener(EditActivity activity) {
    }
}
