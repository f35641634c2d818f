package app.course.download2

import app.files.SharedFilesFragment

/**
 * Makes the shared files tab of the course details.
 */
class FilesFactory(private val fragment: CourseDetailsFragment) : () -> SharedFilesFragment {
    override fun invoke(): SharedFilesFragment {
        val filesFragment = SharedFilesFragment()
        fragment.updateChildSpacing(filesFragment)
        return filesFragment
    }
}
