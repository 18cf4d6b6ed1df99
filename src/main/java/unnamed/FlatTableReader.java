package unnamed;

/**
 * FlatTableReader lê valores de uma FlatTable.
 */
public final class FlatTableReader extends FlatTable {

    /**
     * readInt segue o deslocamento do campo 6 e retorna o {@code int} para onde ele aponta,
     * ou 0 se o campo não existir.
     */
    public int readInt() {
        int offset = fieldOffset(6);
        if (offset == 0) {
            return 0;
        }
        int fieldPosition = offset + this.position;
        // O int do campo é um deslocamento relativo à própria posição do campo.
        return buffer.getInt(buffer.getInt(fieldPosition) + fieldPosition);
    }
}
