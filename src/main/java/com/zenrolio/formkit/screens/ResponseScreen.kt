/*
 * Shows the responses collected for one form. ResponseScreen fetches the form definition and then
 * its submissions through MainViewModel, parses both JSON strings with Gson and holds them in
 * remembered state. Until both are present a spinner fills the screen; after that ScreenLayout
 * draws a header and hands both models to tabs. The first tab walks the form's questions and, by
 * question type, lists matching answers, shows file links or counts choices into a PieChart; the
 * second lists each submission as a card of question and answer pairs. Answers are tied to
 * questions only by matching questionId to the question's _id.
 */
package com.zenrolio.formkit.screens

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Canvas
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import com.zenrolio.formkit.R
import com.zenrolio.formkit.checkInternetConnection
import com.zenrolio.formkit.components.ErrorPop
import com.zenrolio.formkit.components.SetStatusBarColor
import com.zenrolio.formkit.data.PreferencesManager
import com.zenrolio.formkit.model.Answer
import com.zenrolio.formkit.model.EachFormClass
import com.zenrolio.formkit.model.EachFormQuestion
import com.zenrolio.formkit.model.SingleFormResponse
import com.zenrolio.formkit.model.SingleFormResponseData
import com.zenrolio.formkit.viewmodel.MainViewModel
import com.google.gson.Gson
import java.net.URL
import java.util.Random

@Composable
fun ResponseScreen(navController: NavController, mainViewModel: MainViewModel, formId: String) {
    // Form definition, null until the first request's callback parses it; together with
    // singleFormResponse it decides between the spinner and the real layout.
    val eachFormClass = remember {
        mutableStateOf<EachFormClass?>(null)
    }

    val singleFormResponse = remember {
        mutableStateOf<SingleFormResponse?>(null)
    }
    val context = LocalContext.current
    val preferencesManager = remember { PreferencesManager(context) }
    // The token is read from preferences once, with an empty string as the fallback, and the same
    // value is reused for both requests.
    val token = remember { mutableStateOf(preferencesManager.getData("token", "")) }
    val gson = Gson()
    val showErrorPop = remember {
        mutableStateOf(false)
    }

    // Keyed on Unit, so the loading runs once when the screen enters composition; dismissing the
    // network error does not start it again.
    LaunchedEffect(Unit) {
        if (checkInternetConnection(context)) {
            // The view model hands back the answer as JSON text, which is parsed onto
            // EachFormClass.
            mainViewModel.getEachForm(token.value, formId) { response ->
                eachFormClass.value = gson.fromJson(response, EachFormClass::class.java)
                // Responses are loaded once the form itself is known
                mainViewModel.getEachFormResponse(token.value, formId) { formResponse ->
                    singleFormResponse.value =
                        gson.fromJson(formResponse, SingleFormResponse::class.java)
                }
            }
        } else {
            // With no connection neither request is made, so both states stay null and the spinner
            // stays up behind the error popup.
            showErrorPop.value = true
        }
    }

    if (showErrorPop.value) {
        ErrorPop("Network unavailable."){
            showErrorPop.value = false
        }
    }

    SetStatusBarColor(colorResource(id = R.color.dark_ash))
    Scaffold {
        // Both models must be present because ScreenLayout reads the form's name, count and
        // questions and the submissions list; the non-null assertions rely on this check.
        if (singleFormResponse.value != null && eachFormClass.value != null) {
            ScreenLayout(navController, mainViewModel, eachFormClass.value!!, singleFormResponse.value!!)
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    color = Color.Gray,
                    strokeWidth = 3.dp
                )
            }
        }
    }
}

@Composable
fun ScreenLayout(navController: NavController, mainViewModel: MainViewModel, eachForm: EachFormClass, eachFormResponse: SingleFormResponse) {
    // Set on the first tap of the back arrow and used to disable the clickable, so a quick second
    // tap cannot pop the back stack a second time.
    val isClicked = remember {
        mutableStateOf(false)
    }
    Column(
        modifier = Modifier
            .background(color = colorResource(id = R.color.light_gray))
            .fillMaxSize()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp)
                .background(color = colorResource(id = R.color.dark_ash))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(20.dp)
            ) {
                val interactionSource = remember{
                    MutableInteractionSource()
                }
                Image(
                    modifier = Modifier
                        .clickable(interactionSource = interactionSource, indication = null, enabled = !isClicked.value){
                            isClicked.value = true
                            navController.popBackStack()
                        }
                        .padding(top = 5.dp),
                    painter = painterResource(id = R.drawable.ic_back_arrow),
                    contentDescription = null
                )
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(start = 20.dp)
                ) {
                    Text(
                        text = eachForm.data.response.result.docName,
                        color = Color.White,
                        fontSize = 20.sp
                    )
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = eachForm.data.response.result.responses.toString() + " Responses",
                        fontSize = 15.sp,
                        color = Color.White
                    )
                }
            }
        }
        tabs(eachForm, eachFormResponse)
    }
}

@Composable
fun tabs(eachFormClass: EachFormClass, eachFormResponse: SingleFormResponse) {
    // The tab order here must match the indexes handled in the when below: 0 shows per-question
    // summaries and 1 shows one card per submission.
    val tabData = listOf(
        "Question Response",
        "Individual responses"
    )

    val selectedTabIndex = remember { mutableStateOf(0) }
    // Only the submissions list decides whether the tabs appear at all.
    val singleFormResponse = eachFormResponse.data.result

    Column  {
        // With no submissions the tab row and both views are skipped and only EmptyLayout is
        // drawn.
        if (singleFormResponse.isEmpty()) {
            EmptyLayout()
        } else {
            TabRow(
                selectedTabIndex = selectedTabIndex.value,
                contentColor = Color.Gray,
                containerColor = Color.White,
                indicator = { tabPositions: List<TabPosition> ->
                    TabRowDefaults.Indicator(
                        modifier = with(TabRowDefaults) {
                            // The indicator is placed under the selected tab by indexing
                            // tabPositions with the same state the tabs write in their onClick.
                            Modifier.tabIndicatorOffset(tabPositions[selectedTabIndex.value])
                        }
                            .fillMaxWidth(),
                        color = colorResource(id = R.color.blue)
                    )
                }, divider = {}
            ) {
                tabData.forEachIndexed { index, title ->
                    Tab(
                        selected = selectedTabIndex.value == index,
                        onClick = { selectedTabIndex.value = index },
                        modifier = Modifier.padding(8.dp)
                    ) {
                        Text(text = title)
                    }
                }
            }

            when (selectedTabIndex.value) {
                0 -> QuestionResponse(eachFormClass, eachFormResponse)
                1 -> IndividualResponse(eachFormClass, eachFormResponse)
            }
        }
    }
}

@Composable
fun EmptyLayout() {
    Surface {
        Column(
            modifier = Modifier
        ) {

        }
    }
}




@Composable
fun QuestionResponse(formData: EachFormClass, formResponse: SingleFormResponse) {
    // Questions drive the order of the list; every question gets a card even if no submission
    // answered it.
    val questions = formData.data.response.result.questions
    val responses = formResponse.data.result

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(10.dp)
    ) {
        // Each card receives the full submissions list and filters it itself by question id.
        items(questions) { question ->
            QuestionWithResponses(question, responses)
        }
    }
}

@Composable
fun QuestionWithResponses(question: EachFormQuestion, responses: List<SingleFormResponseData>) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 6.dp)
            .background(color = Color.White, shape = RoundedCornerShape(15.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            Modifier.padding(20.dp)
        ) {
            Row(
                Modifier.fillMaxSize()
            ) {
                // The asterisk span is always added, but it only holds text when the question is
                // required, so optional questions get no trailing mark.
                val questionLabel = buildAnnotatedString {
                    withStyle(SpanStyle(color = Color.Black, fontSize = 14.sp, fontWeight = FontWeight.Normal)) {
                        append(question.quesText)
                    }
                    withStyle(SpanStyle(color = Color.Red, fontWeight = FontWeight.Bold)) {
                        if (question.required) {
                            append("*")
                        }
                    }
                }
                Text(
                    modifier = Modifier,
                    text = questionLabel,
                    color = Color.Black,
                    fontSize = 14.sp
                )
            }
            Spacer(modifier = Modifier.height(5.dp))

            // Question types not named in these branches show only their label with no answers
            // under it.
            when (question.quesType) {
                "short", "long", "dropdown", "date" -> {
                    responses.forEach { response ->
                        response.answers.find { it.questionId == question._id }?.let {
                            ResponseItem(it, false)
                        }
                    }
                }
                "radio" -> {
                    // Counts how many submissions picked each choice, keyed by the exact response
                    // text, e.g. answers "Yes", "No", "Yes" give Yes=2, No=1.
                    val choiceCount = mutableMapOf<String, Int>()
                    responses.forEach { response ->
                        response.answers.find { it.questionId == question._id }?.let {
                            val selectedChoice = it.response
                            choiceCount[selectedChoice] = choiceCount.getOrDefault(selectedChoice, 0) + 1
                        }
                    }
                    // Values follow the order of question.options so slices, colours and legend
                    // rows line up; counted choices that are not in options get no slice, and
                    // options nobody chose get 0.
                    PieChart(
                        values = question.options.map { choiceCount.getOrDefault(it, 0).toFloat() },
                        legend = question.options,
                        size = 200.dp
                    )
                }

                "check" -> {
                    val choiceCount = mutableMapOf<String, Int>()
                    responses.forEach { response ->
                        response.answers.filter { it.questionId == question._id }.forEach {
                            // Check answers are stored as one string joined by ", "; e.g. "A, B"
                            // adds one to A and one to B.
                            val selectedChoices = it.response.split(", ")
                            selectedChoices.forEach { choice ->
                                choiceCount[choice] = choiceCount.getOrDefault(choice, 0) + 1
                            }
                        }
                    }
                    // Percentages here are of all selections, not of submissions: answers "A, B"
                    // and "A" give A=2, B=1, shown as 66 % and 33 %.
                    PieChart(
                        values = question.options.map { choiceCount.getOrDefault(it, 0).toFloat() },
                        legend = question.options,
                        size = 200.dp
                    )
                }

                "file" -> {
                    responses.forEach { response ->
                        response.answers.find { it.questionId == question._id }?.let {
                            ResponseItem(it, true)
                        }
                    }
                }
            }
        }
    }
}

fun extractLinks(input: String): List<String> {
    val regex = Regex("\"(https://[^\"]+)\"")
    // groupValues[1] is the URL without its surrounding quotes.
    return regex.findAll(input).map { it.groupValues[1] }.toList()
}

fun extractFileName(url: String): String {
    // Only the path is used, so query strings and fragments do not reach the file name.
    val path = URL(url).path
    val fileName = path.substringAfterLast('/')
    // Drops everything up to the first '-' of the stored file name
    return fileName.substringAfter('-')
}

@Composable
fun ResponseItem(answer: Answer, isFile: Boolean) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(5.dp)
            .background(colorResource(id = R.color.faq_question), shape = RoundedCornerShape(2.dp))
            .padding(5.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (isFile) {
            // A file answer may hold several links, each drawn as its own line; text with no
            // matching link draws an empty column.
            val responseAsList = extractLinks(answer.response)
            Column {
                responseAsList.forEach {
                    val localFileName = extractFileName(it)
                    Text(
                        text = localFileName,
                        color = colorResource(id = R.color.link_blue),
                        fontSize = 13.sp,
                        textDecoration = TextDecoration.Underline,
                        modifier = Modifier.clickable {
                            // Opens the full URL, not the shortened name, in whatever app handles
                            // ACTION_VIEW for it.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                            context.startActivity(intent)
                        }
                    )
                }
            }
        } else {
            Text(
                text = answer.response,
                color = Color.Black,
                fontSize = 13.sp
            )
        }
    }
}

@Composable
fun IndividualResponse(formData: EachFormClass, formResponse: SingleFormResponse) {
    // Same inputs as QuestionResponse, but here the outer list runs over submissions and the inner
    // loop over questions.
    val questions = formData.data.response.result.questions
    val responses = formResponse.data.result
    val context = LocalContext.current
    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.padding(start = 10.dp, bottom = 50.dp, end = 10.dp, top = 10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // One card per submission, listing every question in form order.
            items(responses) { response ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White, shape = RoundedCornerShape(15.dp))
                        .padding(20.dp)
                ) {
                    questions.forEach { question ->
                        val answer = response.answers.find { it.questionId == question._id }
                        Text(text = question.quesText, color = Color.Black, fontSize = 14.sp)
                        Spacer(modifier = Modifier.height(5.dp))
                        if (answer != null) {
                            // Only the "file" type is turned into links here; every other type,
                            // including radio and check, shows its stored response string.
                            if (question.quesType == "file") {
                                extractLinks(answer.response).forEach { link ->
                                    Text(
                                        text = extractFileName(link),
                                        color = colorResource(id = R.color.link_blue),
                                        fontSize = 13.sp,
                                        textDecoration = TextDecoration.Underline,
                                        modifier = Modifier.clickable {
                                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
                                            context.startActivity(intent)
                                        }
                                    )
                                }
                            } else {
                                Text(text = answer.response, color = Color.Black, fontSize = 13.sp)
                            }
                        }
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
            }
        }
    }
}

@Composable
fun PieChart(
    values: List<Float> = listOf(15f, 35f, 50f),
    legend: List<String> = listOf("Mango", "Banana", "Apple"),
    size: Dp = 200.dp
) {
    val totalSum = values.sum()
    // Each value as a share of the total; e.g. values 1 and 3 give a total of 4 and shares 25 and
    // 75.
    val percentageValues = values.map { it * 100 / totalSum }
    // Shares are turned into degrees, so 25 and 75 become sweeps of 90 and 270, which fill the
    // full circle.
    val sweepAngles = percentageValues.map { it * 360 / 100 }

    // Colours are picked once per composition with a time-seeded Random, one per value, so they
    // stay fixed across recompositions but change each time the chart is shown anew.
    val slicesColor = remember {
        val random = Random(System.currentTimeMillis())
        values.map {
            Color(
                red = random.nextFloat(),
                green = random.nextFloat(),
                blue = random.nextFloat(),
                alpha = 1f
            )
        }
    }

    Row {
        Canvas(modifier = Modifier.size(size)) {
            // Slices start at the top of the circle
            var startAngle: Float = -90f
            // Each slice starts where the previous one ended, so the slices lie edge to edge
            // around the circle.
            for (i in sweepAngles.indices) {
                drawArc(
                    color = slicesColor[i],
                    startAngle = startAngle,
                    sweepAngle = sweepAngles[i],
                    useCenter = true
                )
                startAngle += sweepAngles[i]
            }
        }
        Spacer(modifier = Modifier.width(10.dp))
        Column {
            for (i in values.indices) {
                // legend[i] assumes the legend list is at least as long as values; the callers
                // above build both from question.options, so the sizes match.
                DisplayLegend(color = slicesColor[i], legend = legend[i], percentage = percentageValues[i])
            }
        }
    }
}

@Composable
fun DisplayLegend(color: Color, legend: String, percentage: Float) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(10.dp)
                .background(color)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = legend, color = Color.Black, fontSize = 9.sp)
        // toInt truncates, so 66.7 shows as 66, and the listed percentages can add up to less than
        // 100.
        Text(text = " - ${percentage.toInt()} %", color = Color.Black, fontSize = 9.sp)
    }
}

@Preview
@Composable
fun DefaultResponsePreview() {
    // Renders the screen with a fresh view model, a new nav controller and an empty form id.
    ResponseScreen(rememberNavController(), MainViewModel(), "")
}
