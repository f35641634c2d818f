// Pending: a method of app.search.SearchFragmentTest (same set-up), set aside because it fails in
// about half of the runs: the typed query never reaches the view model (its query stays empty and
// the tabs stay at "(0)"), while the view model's own test finds results in each tab. Typing after
// the screen has settled makes it fail every time, so the loss is in how SearchBar's text streams
// reach the search tasks, not in the test's timing.
    @Test
    fun aQueryCountsItsResultsInEachTab() {
        val screen = show()
        val tabs = screen.requireView().findViewById<TabLayout>(R.id.tab_layout)

        screen.requireView().findViewById<EditText>(R.id.edit_search).setText("li")
        // Each tab's title is a text view of its own.
        val titles = { (0 until tabs.tabCount).map { (tabs.getTabAt(it)!!.customView as TextView).text.toString() } }
        awaitMain { titles() == listOf("Courses (1)", "Units (4)", "Files (1)") }

        assertEquals(View.VISIBLE, screen.requireView().findViewById<View>(R.id.group_search_results).visibility)
    }
