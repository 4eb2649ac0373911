package smi.io;

/**
 * IOStream defines basic IO-Methods on Objects.
 */
public interface IOStream {
    /**
    * Returns the number of bytes that can be read from this
    * inputstream without blocking.
    * @return int.
    */
    public int available();
    /**
    * Closes the underlying streams.
    */
    public void close();
    /**
    * readObject Reads a Object form the underlying stream.
    * @return Object.
    * @exception Exception.
    */
    public abstract Object readObject() throws Exception;
    /**
    * writeObject Writes a Object to the underlying stream.
    * @param output Object.
    * @exception  Exception.
    */
    public abstract void writeObject(Object output) throws Exception;
}
