package unnamed;

import com.google.flatbuffers.Table;

/**
 * FlatTableReader lê valores de uma Table do FlatBuffers.
 */
public final class FlatTableReader extends Table {

    /**
     * readInt segue o deslocamento do campo 6 e retorna o {@code int} para onde ele aponta,
     * ou 0 se o campo não existir.
     */
    public int readInt() {
        int offset = __offset(6);
        if (offset == 0) {
            return 0;
        }
        int fieldPosition = offset + this.bb_pos;
        // O int do campo é um deslocamento relativo à própria posição do campo.
        return bb.getInt(bb.getInt(fieldPosition) + fieldPosition);
    }
}
