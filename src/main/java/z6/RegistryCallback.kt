package z6

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.solmelix.vpncore.permission.ActivityResultHandler

class RegistryCallback(private val resultHandler: ActivityResultHandler) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        resultHandler.channel.trySend(result)
    }
}
