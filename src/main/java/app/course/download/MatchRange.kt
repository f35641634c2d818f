/*
 * Wraps a character range of an HTML string. Equality and hash come only from the range, so equal
 * bounds compare equal.
 */
package app.course.download

class MatchRange
{
	val range: IntRange
	
	constructor(range: IntRange)
	{
		this.range = range
	}

	override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		if (other !is MatchRange) return false
		return range == other.range
	}

	override fun hashCode(): Int
	{
		return range.hashCode()
	}

	override fun toString(): String
	{
		return "HtmlUnitDownloaderFile(range=$range)"
	}
}
