/*
 * Parses MSF alignment text, given as a list of lines, into a MultipleSequenceAlignment.
 * readInMultipleSequenceAlignment flattens the lines into one token list. It keeps every token up
 * to and including the line holding "MSF:", then only the values after the Name:, Len:, Check: and
 * Weight: labels, then every token from the line holding "//" onward. computeHeaderInformation and
 * computeSequenceInformation then consume that shared list from the front, so the header must be
 * read first; Java's left-to-right argument evaluation keeps that order. A NullPointerException or
 * NumberFormatException during the read makes it return null.
 */
package telbera.readers;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import telbera.calculations.MultipleSequenceAlignment;
import telbera.calculations.Sequence;

public class MSFFileReader{
  
  public static MultipleSequenceAlignment readInMultipleSequenceAlignment(List<String> data){
    try{
      List<String> allData = new LinkedList<String>();
      boolean finishedHeaderSection = false;
      boolean finishedNamesSection = false;
      
      for (int i=0; i<data.size(); i++){
        String currentLine = data.get(i);
        if (!currentLine.contains("#")){
          
        } 
        // The flag is set before this line is tokenized, so the "//" token itself reaches allData
        // and later ends the species list.
        if (currentLine.contains("//")){
          finishedNamesSection = true;
        }
        StringTokenizer stringTokenizer = new StringTokenizer(currentLine);
        String previousString = "";
        String currentString = "";
        while (stringTokenizer.hasMoreTokens()){
          currentString = stringTokenizer.nextToken();
          
          if (!finishedHeaderSection){
            allData.add(currentString);
            
          }else{
            if (!finishedNamesSection){
              // Keep only the values that follow a field label
              if (currentString.compareTo("Name:")!=0 && currentString.compareTo("Len:")!=0 && currentString.compareTo("Check:")!=0 && currentString.compareTo("Weight:")!=0){
                // For "Name: seqA Len: 120 Check: 4321 Weight: 1.0" this keeps seqA, 120, 4321 and
                // 1.0. previousString restarts empty on each line, so a line's first token is
                // never kept here.
                if(previousString.compareTo("Name:")==0 || previousString.compareTo("Len:")==0 || previousString.compareTo("Check:")==0 || previousString.compareTo("Weight:")==0){
                  allData.add(currentString);
                }
              }
            }else{
              allData.add(currentString);
            }
          }
          previousString = currentString;
        }
        // Checked after tokenizing, so the MSF: line itself, including its closing "..", still
        // goes into the header tokens.
        if (currentLine.contains("MSF:")){
          finishedHeaderSection = true;
        }
      }
      return new MultipleSequenceAlignment(computeHeaderInformation(allData), computeSequenceInformation(allData));
      
    }catch(NullPointerException npe){
    }catch(NumberFormatException nfe){
    }
    return null;
  }
  
  /**
   * Removes tokens up to the first ".." and returns them; the ".." is consumed but not kept, and
   * without one the whole list is emptied.
   */
  private static LinkedList<String> computeHeaderInformation(List<String> allData){
    LinkedList<String> header = new LinkedList<String>();
    boolean done = false;
    while (!allData.isEmpty() && !done){
      String currentString = allData.remove(0);
      if (currentString.compareTo("..")!=0){  
        header.add(currentString);
      }else{
        done = true;
      }
    }
    return header;
  }
  
  private static List<Sequence> computeSequenceInformation(List<String> allData){
  	
    Hashtable<String, Integer> sequenceIndices = new Hashtable<String, Integer>();
    Vector<Sequence> sequences = new Vector<Sequence>();
    boolean identifedAllSpecies = false;
    int speciesCounter = 0;
       
    while (!identifedAllSpecies){
      // Reads name, length, check and weight in groups of four until "//". A missing "//" runs the
      // list dry, and LinkedList.remove then throws IndexOutOfBoundsException, which the caller
      // does not catch.
      String currentString = allData.remove(0);
      
      if (currentString.compareTo("//")!=0){
        String species = currentString;
        int length = Integer.parseInt(allData.remove(0));
        int check = Integer.parseInt(allData.remove(0));
        double weight = Double.parseDouble(allData.remove(0));
        sequences.add(new Sequence(species, length, check, weight));
        sequenceIndices.put(species, speciesCounter);
        speciesCounter++;
      }else{
        identifedAllSpecies = true;
      }
    }
      
    Sequence currentSequence = null;
    while (allData.size()!=0){
      String currentEntry = allData.remove(0);
      // A token matching a listed name switches which sequence receives the following residue
      // blocks. A block before any name leaves currentSequence null, so the append throws and the
      // read returns null.
      if (sequenceIndices.containsKey(currentEntry)){
        currentSequence = sequences.get(sequenceIndices.get(currentEntry));
      }else{
        if (currentEntry.length()>0){
          char c = currentEntry.charAt(0);
          // Tokens starting with a digit, such as column numbers, are dropped.
          if (c>=48 && c<=57){
          }else{
            currentSequence.addToSequence(currentEntry);
          }
        }
      }
    }
    
    // Do a quick sanity check to make sure it was read in OK
    boolean error = false;
    for (int i=0; i<sequences.size(); i++){
    	if (sequences.get(i).getSequence()==null){
    		error = true;
    		System.out.println("Species "+sequences.get(i).getName()+" listed in header does not have an associated sequence.");
    	}
    }
    if (error){
    	System.out.println("Error in alignment file, exiting.");
    	// A listed species with no residues ends the whole program after every such name is
    	// printed.
    	System.exit(0);
    }
    
    return sequences;
  }
}
