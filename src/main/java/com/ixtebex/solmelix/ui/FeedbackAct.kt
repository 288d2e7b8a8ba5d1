/*
 * Shows a feedback form where the user picks one of three feedback types and writes a description,
 * then posts both through the network service and reports the outcome in a dialog. drawContent
 * keeps the form state in title (the picked index, -1 until one is chosen) and body. The Send
 * button passes them to send only after a type is picked. send runs the request in an IO coroutine
 * and writes 200 or 400 into state. InitDialog, composed after the form, turns that value into a
 * success or failure dialog, and StaggeredFlow is a row-wrapping layout that arranges the type
 * buttons.
 */
package com.ixtebex.solmelix.ui

import android.view.Gravity
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ixtebex.network.SpeedRetrofit
import com.ixtebex.solmelix.R
import com.ixtebex.solmelix.base.BaseActivityCompose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import theme.Colors

class FeedbackAct : BaseActivityCompose() {
    /**
     * Outcome of the last send: INITIAL_VALUE while no dialog should show, 200 after a 200
     * response, and 400 after any other code or an exception. InitDialog assigns it during
     * composition, so it exists before any button can call send.
     */
    private lateinit var state: MutableState<Int>
    /**
     * Index into feedbackTypes of the chosen type, or -1 when none is picked; drawContent assigns
     * it.
     */
    private lateinit var title: MutableState<Int>
    /**
     * Problem description text, bound to the outlined text field.
     */
    private lateinit var body: MutableState<String>
    /**
     * Labels of the type buttons. The button loop builds one button for each index from 0 to 2,
     * and send submits the label found at title's index.
     */
    private val feedbackTypes = listOf(
        "Connection issue",
        "Slow speed",
        "Others"
    )
    /**
     * Copies the base parameters from SpeedRetrofit.buildParams into a new HashMap, so adding the
     * two feedback entries leaves the returned map unchanged. An out-of-range title index throws
     * inside the try and so also ends as 400.
     */
    private fun send(list: List<String>, title: MutableState<Int>, body: MutableState<String>){
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var params = HashMap(SpeedRetrofit.buildParams())
                params["newTitle"] = list[title.value]
                params["newBody"] = body.value
                val ss = SpeedRetrofit.createService(true)
                val call = ss.submitFeedback(params)
                // Only an exact 200 counts as success. Any other code, for example 201 or 500,
                // sets 400 and opens the failure dialog.
                if(call.newResponseCode == 200){
                    state.value = 200
                }else{
                    state.value = 400
                }
            }catch (e: Exception){
                state.value = 400
            }
        }
    }
    companion object{
        /**
         * Neither 200 nor 400, so the when in InitDialog matches no branch and no dialog is shown.
         */
        const val INITIAL_VALUE = 0
    }
    @Composable
    override fun drawContent(){
        // Starts at -1, so no type button is checked and the Send check refuses to send. remember
        // keeps the same state object across recompositions, so reassigning the field on each
        // composition does not lose the selection.
        title = remember { mutableStateOf(-1) }
        body = remember { mutableStateOf("") }
        Column(modifier = Modifier.fillMaxSize()) {
            Top("Feedback")
            // The form area takes 55% of the height, and its two inner sections split it evenly
            // through weight(1f) each. The Send row below takes whatever height is left.
            Box(modifier = Modifier.fillMaxWidth(1f).fillMaxHeight(0.55f)) {
                Image(painterResource(id = R.mipmap.background_box_sunken), contentDescription = null, modifier = Modifier.padding(15.dp, 0.dp).fillMaxSize(), contentScale = ContentScale.Crop)
                Column(modifier = Modifier.fillMaxWidth(1f)) {
                    Box(modifier = Modifier.padding(top = 22.dp).fillMaxWidth().weight(1f).paint(painterResource(id = R.mipmap.fb_ft_bulge), contentScale = ContentScale.Crop)) {
                        Text(text = "Feedback type\uff1a", modifier = Modifier.padding(start = 40.dp), color = Colors.primary, fontSize = 18.sp)
                        Box(modifier = Modifier.fillMaxSize().padding(52.dp), contentAlignment = Alignment.CenterStart) {
                            StaggeredFlow(modifier = Modifier.padding(0.dp, 0.dp),
                                itemSpacing = 10.dp,
                                lineSpacing = 15.dp
                            ) {
                                // The bound of 3 matches the size of feedbackTypes. Reading
                                // title.value here makes every button recompose with its checked
                                // or unchecked look when the selection changes.
                                for(i in 0 until 3){
                                    val checked = title.value == i
                                    Button(onClick = {
                                        title.value = i
                                    }, modifier = Modifier.height(36.dp), shape = RoundedCornerShape(21.5.dp), border = if(checked) null else BorderStroke(1.dp, Colors.unselectedText), colors = ButtonDefaults.buttonColors(backgroundColor = if(checked) Colors.selectedButton else Colors.unselectedButton)){
                                        Text(text = feedbackTypes[i], color = if(title.value == i) Color.White else Colors.unselectedText, fontSize = 14.sp)
                                    }
                                }
                            }
                        }
                    }
                    Column(modifier = Modifier.fillMaxWidth(1f).weight(1f).paint(painterResource(id = R.mipmap.fd_pd_bulge), contentScale = ContentScale.Crop), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(text = "Problem Description\uff1a", modifier = Modifier.padding(start = 40.dp).fillMaxWidth(), color = Colors.primary, fontSize = 18.sp)
                        // Each keystroke writes into body, so both send and a later Retry read the
                        // latest text.
                        OutlinedTextField(value = body.value,
                            modifier = Modifier.padding(top = 15.dp, bottom = 35.dp).weight(1f),
                            onValueChange = {body.value = it },
                            textStyle = TextStyle(color = Colors.primary, fontSize = 14.sp),
                            colors = TextFieldDefaults.outlinedTextFieldColors(backgroundColor = Color.Transparent, cursorColor = Colors.primary, unfocusedBorderColor = Color.Transparent)
                        )
                    }
                }
            }
            // weight with fill set to true makes the row take the remaining height, and
            // Alignment.Bottom puts the Send button at the bottom of the screen.
            Row(modifier = Modifier.fillMaxWidth(1f).weight(1f, true), verticalAlignment = Alignment.Bottom) {
                // a feedback type has to be picked before sending
                Button(onClick = {
                    if (title.value < 0) {
                        Toast.makeText(this@FeedbackAct, "Please Select Feedback Type", Toast.LENGTH_SHORT).show()
                    } else {
                        send(feedbackTypes, title, body)
                    }
                }, modifier = Modifier.paint(painterResource(id = R.mipmap.button_send)).fillMaxWidth().height(35.dp), elevation = null, colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent, contentColor = Color.Transparent, disabledBackgroundColor = Color.Transparent, disabledContentColor = Color.Transparent)){
                    Text(text = "Send")
                }
            }
        }
        // Composed after the form so the result dialog appears over it. It also creates state,
        // which send writes to.
        InitDialog()
    }

    // Places the children in rows, starting a new row when the next child no longer fits the width
    @Composable
    private fun StaggeredFlow(
        modifier: Modifier = Modifier,
        itemSpacing: Dp = 0.dp,
        lineSpacing: Dp = 0.dp,
        gravity: Int = Gravity.LEFT,
        content: @Composable () -> Unit
    ){
        // Measures each child with the parent's own constraints and groups the placeables into
        // lines. The layout is then sized to the full max width and to the sum of the line heights
        // plus the line spacing. Spacing is converted from dp to whole pixels; for example, 10.dp
        // at a density of 2.75 becomes 27 px.
        Layout(content = content, modifier = modifier) { measurables, constraints ->
            var lineHeight = 0
            // mAllPlaceables and mLineHeight are filled in step, so entry n of each list describes
            // line n.
            var mAllPlaceables = mutableListOf<MutableList<Placeable>>()
            var mLineHeight = mutableListOf<Int>()
            var lineViews = mutableListOf<Placeable>()
            var height = 0
            var lineWidth = 0
            // Example: maxWidth 300 px, itemSpacing 10 px, three children 120 px wide. The first
            // gives lineWidth 120. The second fits (120 + 10 + 120 = 250), giving 250. The third
            // would need 380, so it starts a second line.
            measurables.mapIndexed { index, measurable ->
                val placeable = measurable.measure(constraints)
                val childWidth = placeable.width
                val childHeight = placeable.height
                // The fit check counts the spacing that the child would be placed after.
                if (lineWidth + childWidth + (if (index == 0) 0 else itemSpacing.toPx().toInt()) > constraints.maxWidth) {
                    // The child does not fit. The current line is closed by storing its height and
                    // placeables, and a new line is opened that holds only this child.
                    mLineHeight.add(lineHeight)
                    mAllPlaceables.add(lineViews)
                    lineViews = mutableListOf()
                    lineViews.add(placeable)
                    height += lineHeight
                    lineHeight = childHeight
                    // One lineSpacing is added to the height for each line break.
                    height += lineSpacing.toPx().toInt()
                    lineWidth = childWidth
                } else {
                    // Index 0 is the only child that gets no spacing before it. After a wrap,
                    // lineWidth restarts at the child's width, so the next fit check adds the
                    // spacing again.
                    lineWidth += childWidth + (if (index == 0) 0 else itemSpacing.toPx().toInt())
                    lineHeight = maxOf(lineHeight, childHeight)
                    lineViews.add(placeable)
                }
                // No later child will close the line that holds the last child, so it is closed
                // here. With no children this never runs and the layout is 0 px high.
                if (index == measurables.size - 1) {
                    height += lineHeight
                    mLineHeight.add(lineHeight)
                    mAllPlaceables.add(lineViews)
                }
            }
            // Places the lines from top to bottom and the children in each line from left to
            // right, with itemSpacing between them. placeRelative mirrors x in right-to-left
            // layouts.
            layout(constraints.maxWidth, height) {
                var top = 0
                for (lineIndex in 0 until mAllPlaceables.size) {
                    lineViews = mAllPlaceables[lineIndex]
                    lineHeight = mLineHeight[lineIndex]
                    var left = 0
                    for (viewIndex in 0 until lineViews.size) {
                        val placeable = lineViews[viewIndex]
                        val childWidth = placeable.width
                        val childHeight = placeable.height
                        // Aligns a child within its line's height. With a lineHeight of 40 and a
                        // 30 px child, CENTER gives top + 5, BOTTOM gives top + 10, and any other
                        // value, including the default Gravity.LEFT, gives top.
                        val y = when (gravity) {
                            Gravity.CENTER -> (lineHeight - childHeight) / 2 + top
                            Gravity.BOTTOM -> lineHeight + top - childHeight
                            else -> top
                        }
                        placeable.placeRelative(left, y)
                        left += childWidth + itemSpacing.toPx().toInt()
                    }
                    top += lineHeight + lineSpacing.toPx().toInt()
                }
            }
        }
    }

    @Composable
    private fun InitDialog(){
        // Remembered so the outcome survives recomposition. send sets it from its coroutine, and
        // the when below reads it.
        state = remember { mutableStateOf(INITIAL_VALUE) }
        when(state.value){
            200->{
                // Dismissing resets state, which removes the dialog and leaves the form open; OK
                // ends the activity instead.
                Dialog(onDismissRequest = { state.value = INITIAL_VALUE }) {
                    Box(modifier = Modifier.padding(15.dp, 0.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Image(painterResource(id = R.mipmap.background_box_sunken), contentDescription = "background", modifier = Modifier.fillMaxWidth(1f).fillMaxHeight(0.3f), contentScale = ContentScale.Crop)
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Image(painterResource(id = R.mipmap.successfully_sent), contentDescription = "Success")
                            Text(text = "Successfully sent! We have\n received your feedback and thank \nyou for your support.", color = Colors.dialogText, fontSize = 16.sp, textAlign = TextAlign.Center, lineHeight = 22.sp)
                            Button(onClick = { finish() }, modifier = Modifier.padding(30.dp, 15.dp).fillMaxWidth().height(45.dp), colors = ButtonDefaults.buttonColors(backgroundColor = Colors.selectedButton), shape = RoundedCornerShape(20.dp)) {
                                Text(text = "OK", color = Colors.primary, fontSize = 16.sp)
                            }
                        }
                    }
                }
            }
            400->{
                Dialog(onDismissRequest = { state.value = INITIAL_VALUE }) {
                    Box(modifier = Modifier.padding(15.dp, 0.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
                        Image(painterResource(id = R.mipmap.background_box_sunken), contentDescription = "background", modifier = Modifier.fillMaxWidth(1f).fillMaxHeight(0.32f), contentScale = ContentScale.Crop)
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Image(painterResource(id = R.mipmap.failed_to_send), contentDescription = "Success")
                            Text(text = "Your feedback was not sent due to \nnetwork reasons，\ndo you want try again?",
                                color = Colors.dialogText,
                                fontSize = 16.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 22.sp
                            )
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                // Cancel ends the activity, so the form's selection and text are
                                // not sent.
                                Button(onClick = { finish() },
                                    modifier = Modifier.padding(30.dp, 15.dp).weight(1f, true).height(45.dp),
                                    colors = ButtonDefaults.buttonColors(backgroundColor = Colors.unselectedButton),
                                    shape = RoundedCornerShape(20.dp),
                                    border = BorderStroke(1.dp, Colors.primary)) {
                                    Text(text = "Cancel", color = Colors.primary, fontSize = 16.sp)
                                }
                                // Resets state first so the failure dialog closes, then resends
                                // the same title and body state objects, so the current selection
                                // and any text edits are sent. The next result opens one of the
                                // dialogs again.
                                Button(onClick = { state.value = INITIAL_VALUE
                                    send(feedbackTypes, title, body)
                                },
                                    modifier = Modifier.padding(30.dp, 15.dp).weight(1f, true).height(45.dp),
                                    colors = ButtonDefaults.buttonColors(backgroundColor = Colors.selectedButton),
                                    shape = RoundedCornerShape(20.dp)) {
                                    Text(text = "Retry", color = Colors.primary, fontSize = 16.sp)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
