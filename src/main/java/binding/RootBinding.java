package binding;

import androidx.viewbinding.ViewBinding;

public interface RootBinding extends ViewBinding {
}
