package androidx.window.embedding

/**
 * Embedding rule applied on split. For example, for rules to specify a pair of split has the same
 * pair rule, they need to have equal tag.
 */
public abstract class EmbeddingRule(
    /**
     * Tag representing the origin of the [EmbeddingRule].
     * **Note** that rules with same [tag] are treated as being derived from the same array set
     * rules.
     */
    public val tag: String?
) {

    /**
     * Returns `true` if this [EmbeddingRule] was set by the same set of rules as the [other].
     * @param other the other rule to check against
     */
    public override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EmbeddingRule) return false

        // Equality depends on tag alone, so two rules of different subclasses with the same tag,
        // or both with a null tag, are equal.
        return when {
            this.tag != other.tag -> false
            else -> true
        }
    }

    /**
     * Kept consistent with equals: equal tags give equal hashes, and a null tag hashes to 0.
     */
    public override fun hashCode(): Int {
        return tag?.hashCode() ?: 0
    }
}
