package kb

typealias b_2 = com.google.gson.annotations.SerializedName
