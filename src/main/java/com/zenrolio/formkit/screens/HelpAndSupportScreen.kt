/*
 * Shows a help screen with two free-text forms: one reports an issue and one sends feedback, and
 * both are submitted through MainViewModel. Pressing Submit checks that the text is not empty,
 * raises that form's own loading flag to disable its button, and calls support or feedBack with
 * the userId and token read from PreferencesManager. Replies come back through supportLiveData and
 * feedbackLiveData, which are observed as Compose state. An effect keyed on each reply compares it
 * with the last reply already handled. If the reply is new, the effect clears the loading flag,
 * empties the field and shows a toast.
 */
package com.zenrolio.formkit.screens

import android.app.Activity
import android.view.WindowManager
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.FeedbackClass
import com.zenrolio.formkit.model.SupportClass
import com.zenrolio.formkit.viewmodel.MainViewModel

/**
 * Takes the NavController only so the back arrow can pop this screen. The view model supplies both
 * the request methods and the LiveData that carries their replies.
 */
@Composable
fun HelpAndSupportScreen(navController: NavController, mainViewModel: MainViewModel) {

    val context=LocalContext.current

    // Holds the last feedback reply already acted on. It starts as null, so the first non-null
    // value from feedbackLiveData counts as new.
    var feedbackObject= remember {
        mutableStateOf<FeedbackClass?>(null)
    }
    // observeAsState yields null until feedbackLiveData has a value, and every new emission
    // recomposes this screen.
    val viewState=mainViewModel.feedbackLiveData.observeAsState()
    // Plays the same role as feedbackObject, but for supportLiveData, so the two forms never mark
    // each other's replies as handled.
    var supportObject= remember {
        mutableStateOf<SupportClass?>(null)
    }
    val supportViewState=mainViewModel.supportLiveData.observeAsState()

    // The manager is remembered so it is built once per composition instead of on every
    // recomposition.
    val preferenceManager=remember { PreferencesManager(context) }
    // userId and token are not remembered, so they are read again from preferences on every
    // recomposition. Each click passes whatever was read most recently.
    val userId=preferenceManager.getData("userId","")
    val token=preferenceManager.getData("token","")

    // There are two flags so that each Submit button is disabled only while its own request is
    // pending. Each flag is set true on click and cleared only by the matching reply effect below.
    val supportLoading = remember { mutableStateOf(false) }
    val isLoading = remember {
        mutableStateOf(false)
    }

    // Colours the status bar with the same dark_ash colour as the header row, so the two blend
    // together.
    SetStatusBarColor(colorResource(R.color.dark_ash))

    Scaffold {
        // These states are remembered inside the Scaffold content lambda. They live as long as
        // that content stays in composition, which is the whole screen here.
        val isBackClicked = remember { mutableStateOf(false) }
        val issueText= remember {
            mutableStateOf("")
        }
        val feedbackMessage= remember {
            mutableStateOf("")
        }

        // SideEffect runs after every successful composition, so adjust-resize is applied again
        // each time. The safe cast skips the call when the context is not an Activity, for example
        // in a preview. Resizing lets the scrollable column move a focused field above the
        // keyboard.
        SideEffect {
            (context as? Activity)?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }


        Column(modifier = Modifier.background(Color.White).fillMaxSize()){

            Row(modifier= Modifier
                .fillMaxWidth()
                .height(66.dp)
                .background(colorResource(R.color.dark_ash)),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically){

                //to center the text
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart){
                    // The arrow box and the title box are both full width and stacked in one
                    // parent Box, so they overlap. This lets the title centre across the whole
                    // header whatever the arrow's width is.
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent), contentAlignment = Alignment.TopStart) {

                        val interactionSource = remember { MutableInteractionSource() }

                        // indication = null removes the ripple. Disabling the click after the
                        // first tap stops a quick second tap from calling popBackStack again and
                        // popping the screen beneath this one.
                        Image(painter = painterResource(R.drawable.ic_back_arrow),
                            contentDescription = null,
                            modifier = Modifier
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    enabled = !isBackClicked.value,
                                    onClick = {
                                        // block repeated taps while navigating back
                                        isBackClicked.value = true
                                        navController.popBackStack()
                                    }
                                )
                                .padding(start = 30.dp, top = 5.dp))

                    }
                    Box(modifier = Modifier
                        .fillMaxWidth()
                        .background(Color.Transparent), contentAlignment = Alignment.TopStart){
                        Text(text = "Help and Support",
                            modifier = Modifier
                                .fillMaxWidth(),
                            color = Color.White,
                            fontSize = 20.sp,
                            textAlign = TextAlign.Center)
                    }
                }

            }

            // The padding is applied before verticalScroll, so the 20dp margin stays fixed around
            // the scrolling content.
            Column(modifier= Modifier
                .padding(20.dp)
                .verticalScroll(rememberScrollState())){

                Text(text = "We are here to assist you every step of the way." +
                        " If you have questions, issues, or need guidance, we are just a click away.",
                    color = Color.Black, fontSize = 15.sp, textAlign = TextAlign.Justify, lineHeight = 18.sp)

                Spacer(modifier = Modifier.height(20.dp))
                Text(text = "Contact and Support", color = Color.Black, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(modifier = Modifier.height(10.dp))

                Text(text = "Please describe your issue or request in detail, and our support team will" +
                        " assist you as soon as possible.", color = Color.Black, fontSize = 15.sp,
                    textAlign = TextAlign.Justify, lineHeight = 18.sp)

                Spacer(modifier = Modifier.height(20.dp))

                Text(text = "Report an Issue", color = Color.Black, fontSize = 15.sp,
                    textAlign = TextAlign.Justify, lineHeight = 18.sp)

                Spacer(modifier = Modifier.height(10.dp))

                // A fixed 200dp grey panel centres a 100dp by 300dp field with its button. Longer
                // text scrolls inside the field rather than growing the panel.
                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .background(colorResource(R.color.light_ash), RoundedCornerShape(10.dp)),
                    contentAlignment = Alignment.Center){

                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {

                        // The field shows issueText.value, so typed text appears only if the
                        // handler built by HelpAndSupportIssueInput writes it back into issueText.
                        TextField(value = issueText.value, onValueChange = HelpAndSupportIssueInput(issueText),
                            modifier = Modifier
                                .height(100.dp)
                                .width(300.dp),
                            textStyle = TextStyle(color = Color.Black, textAlign = TextAlign.Justify),
                            placeholder = { Text(text = "Describe your issue") },
                            colors = TextFieldDefaults.colors(focusedContainerColor = Color.White, unfocusedContainerColor = Color.White,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent))

                        Spacer(modifier = Modifier.height(10.dp))
                        Button(onClick = {

                            if (issueText.value.isEmpty()) {
                                Toast.makeText(context, "Please describe your issue", Toast.LENGTH_SHORT).show()
                            } else {
                                // The flag is set before the request so the button is disabled at
                                // once. It stays disabled until supportLiveData delivers a reply
                                // that has not been handled yet.
                                supportLoading.value = true
                                mainViewModel.support(userId, token, issueText.value)
                            }

                        },enabled = !supportLoading.value, colors = ButtonDefaults.buttonColors( containerColor = colorResource(R.color.blue))){
                            Text(text = "Submit")
                        }
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Feedback
                Text(text = "Feedback",
                    color = Color.Black,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold)

                Spacer(modifier = Modifier.height(10.dp))

                Text(text = "We value your feedback. This will assist us in better understanding your needs" +
                        " and enhancing our services.", color = Color.Black, fontSize = 15.sp,
                    textAlign = TextAlign.Justify, lineHeight = 18.sp)

                Spacer(modifier = Modifier.height(20.dp))

                // The Row exists only to centre this heading horizontally, while the other
                // headings stay left-aligned.
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top){

                    Text(text = "Provide Feedback",
                        color = Color.Black,
                        fontSize = 18.sp,
                        textAlign = TextAlign.Center)
                }

                Spacer(modifier = Modifier.height(10.dp))

                Box(modifier = Modifier
                    .fillMaxWidth()
                    .height(200.dp)
                    .background(colorResource(R.color.light_ash), RoundedCornerShape(10.dp)),
                    contentAlignment = Alignment.Center){

                    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {

                        // This mirrors the issue field. It shows feedbackMessage.value and relies
                        // on the handler from HelpAndSupportThoughtsInput to update
                        // feedbackMessage.
                        TextField(value = feedbackMessage.value, onValueChange = HelpAndSupportThoughtsInput(feedbackMessage),
                            modifier = Modifier
                                .height(100.dp)
                                .width(300.dp),
                            textStyle = TextStyle(color = Color.Black, textAlign = TextAlign.Justify),
                            placeholder = { Text(text = "Write your feedback") },
                            colors = TextFieldDefaults.colors(focusedContainerColor = Color.White, unfocusedContainerColor = Color.White,
                                focusedIndicatorColor = Color.Transparent,
                                unfocusedIndicatorColor = Color.Transparent))

                        Spacer(modifier = Modifier.height(10.dp))

                        Button(onClick = {

                            if (feedbackMessage.value.isEmpty()) {
                                Toast.makeText(context, "Please enter your feedback", Toast.LENGTH_SHORT).show()
                            } else {
                                // Only the feedback button is disabled here, so an issue report
                                // can still be sent while feedback is pending.
                                isLoading.value = true
                                mainViewModel.feedBack(userId, token, feedbackMessage.value)
                            }

                        },enabled = !isLoading.value, colors = ButtonDefaults.buttonColors( containerColor = colorResource(R.color.blue))){
                            Text(text = "Submit")
                        }

                        // The effect runs again only when viewState.value changes. Example: the
                        // value goes from null to R1, so R1 is handled; then from R1 to R2, so R2
                        // is handled. While the key stays R2 the body does not run, and a reply
                        // equal to the one stored in feedbackObject is ignored.
                        DisposableEffect(viewState.value) {

                            // react only to a response not handled yet
                            val response = viewState.value
                            if (response != null && response != feedbackObject.value) {
                                feedbackObject.value = response
                                // Clearing the flag here, rather than in the click handler, keeps
                                // the button disabled for the whole round trip. Emptying the
                                // message resets the field for the next entry.
                                isLoading.value = false
                                feedbackMessage.value = ""
                                Toast.makeText(context, "Thank you for your feedback", Toast.LENGTH_SHORT).show()
                            }
                            // There is nothing to release. DisposableEffect is used only as a
                            // keyed block that reruns when a new reply arrives.
                            onDispose { }
                        }

                        // This sits in the feedback column but is keyed only on supportLiveData.
                        // It therefore reacts to issue replies independently of the feedback
                        // effect above.
                        DisposableEffect(supportViewState.value) {

                            val response = supportViewState.value
                            if (response != null && response != supportObject.value) {
                                supportObject.value = response
                                // Ending the loading state re-enables the issue Submit button, and
                                // clearing issueText empties the field after the thank-you toast.
                                supportLoading.value = false
                                issueText.value = ""
                                Toast.makeText(context, "Your issue has been submitted", Toast.LENGTH_SHORT).show()
                            }
                            onDispose { }
                        }

                    }


                }


            }
        }
    }

}

@Preview(showBackground = true)
@Composable
private fun DefaultPreview() {
    // The preview passes a fresh nav controller and a directly built MainViewModel, so no reply
    // arrives and the screen shows its empty initial state.
    HelpAndSupportScreen(rememberNavController(), MainViewModel())
}
